/*
 * Every row action works through fileDataListAdapter. loadFileList rebuilds it from
 * csvDataAccess's file list on each resume and after a delete. The long-tap handler flips flags in
 * its FileData items, and the delete handler walks those items by position. A rebuild makes new
 * FileData objects, so checks set before a reload do not carry over. Searching leaves the files
 * alone: it copies all of them into Database, queries that copy and shows the hits in a second
 * list view.
 */
package cc.inc.calculator.remainder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 計算リスト画面
 * 保存したリスト(Constant.filePath() の CSV ファイル)を新しい順に表示する。
 * タップ: そのリストのグランドトータル画面を開く
 * ロングタップ: チェックを付け外しする(削除ボタンはチェックしたリストを削除する)
 * 検索: 全リストのコメントから語を探す
 */
public class ActivityCalcList extends Activity {

	/**
	 * Created in onCreate and shared by loadFileList, the delete handler and search, so none of
	 * them may run before onCreate.
	 */
	private CsvDataAccess csvDataAccess;
	/**
	 * One FileData per saved list, newest first. The delete button reads the check flags here.
	 */
	private FileDataListAdapter fileDataListAdapter;
	private ListView fileListView;
	private ListView searchListView;
	private EditText searchWord;

	/**
	 * オプションメニュー関係
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		AppCalcLog.d("onCreateOptionsMenu");
		getMenuInflater().inflate(R.menu.common, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		AppCalcLog.d("item.getItemId():" + String.valueOf(item.getItemId()));
		switch (item.getItemId()) {
			case R.id.go_to_main:
				AppCalcLog.d("go_to_main");
				finish();
				Intent toMainActivityIntent = new Intent(ActivityCalcList.this, MainActivity.class);
				toMainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(toMainActivityIntent);
				break;
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppCalcLog.d("ActivityCalcList:onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calc_list);

		// IO用クラスの呼び出し(フォルダがなければ作られる)
		csvDataAccess = new CsvDataAccess();

		fileListView = (ListView) findViewById(R.id.file_list_View);
		searchListView = (ListView) findViewById(R.id.search_list_View);
		searchWord = (EditText) findViewById(R.id.search_word);

		// タップ: そのリストをグランドトータル画面で開く
		fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The position belongs to the adapter now on screen, because loadFileList replaces
				// the field and the view's adapter in the same step.
				String fileName = fileDataListAdapter.getItem(position).getFile().getName();
				AppCalcLog.d("open fileName:" + fileName);
				Intent intentGT = new Intent(ActivityCalcList.this, ActivityGrandTotal.class);
				// The bare file name goes under ACTIVITY_GRAND_TOTAL, the same key the stack
				// widget's cards fill in.
				intentGT.putExtra("ACTIVITY_GRAND_TOTAL", fileName);
				startActivity(intentGT);
			}
		});

		// ロングタップ: チェックの付け外し
		fileListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
				FileData fileData = fileDataListAdapter.getItem(position);
				fileData.setCheck(!fileData.getCheck());
				AppCalcLog.d("check:" + fileData.getFile().getName() + ":" + fileData.getCheck());
				// The row's box only mirrors the flag; the delete button reads the flag.
				CheckBox chk = (CheckBox) view.findViewById(R.id.checkbox);
				chk.setChecked(fileData.getCheck());
				// Returning true consumes the long tap, so the row's short-tap handler does not
				// also open the list.
				return true;
			}
		});

		// 削除ボタン: チェックしたリストのファイルを削除して一覧を作り直す
		Button deleteButton = (Button) findViewById(R.id.delete_file_button);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Files are only deleted here, never taken out of the adapter, so getCount and the
				// positions stay fixed for the whole loop. With nothing checked, only the reload
				// below happens.
				for (int position = 0; position < fileDataListAdapter.getCount(); position++) {
					FileData fileData = fileDataListAdapter.getItem(position);
					if (fileData.getCheck()) {
						AppCalcLog.d(" 削除実行:" + fileData.getFile().getName());
						csvDataAccess.deleteFile(fileData.getFile().getName());
					}
				}
				// Rebuilding from disk drops the deleted rows and clears the old check flags.
				loadFileList();
			}
		});

		// 検索ボタン: 全リストのコメントを検索する
		Button searchButton = (Button) findViewById(R.id.search_button);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				search(searchWord.getText().toString());
			}
		});

		AppCalcLog.d("ActivityCalcList onCreate-END");
	}

	/**
	 * The list is read again each time the screen comes back, since the grand total screen and
	 * main screen change the files and their modification times.
	 */
	@Override
	public void onResume() {
		AppCalcLog.d("onResume is called");
		super.onResume();
		loadFileList();
	}

	/**
	 * ファイル一覧を読み込み直す(最終更新日時の新しい順)
	 */
	private void loadFileList() {
		List<FileData> fileDataList = new ArrayList<FileData>();
		for (File file : csvDataAccess.readFileList()) {
			FileData fileData = new FileData();
			fileData.setFile(file);
			fileDataList.add(fileData);
		}
		AppCalcLog.d("fileDataList.size():" + fileDataList.size());
		// A new adapter each time rather than an update of the old one, so rows for files that no
		// longer exist disappear.
		fileDataListAdapter = new FileDataListAdapter(ActivityCalcList.this, R.layout.row_file_list, fileDataList);
		fileListView.setAdapter(fileDataListAdapter);
	}

	/**
	 * 全リストを DB に入れ直し、コメントに word を含む行を検索結果に表示する
	 */
	private void search(String word) {
		AppCalcLog.d("search word:" + word);
		Database db = new Database(this);
		ArrayList<SearchData> hits;
		try {
			db.createDB();
			// The table only mirrors the files, so old rows are dropped before each search.
			db.deleteDB();
			for (File file : csvDataAccess.readFileList()) {
				// An unreadable file is logged and skipped, so the others are still indexed: with
				// two files where one throws CalcException, the other's rows can still be hits.
				try {
					db.writeALlDB(csvDataAccess.openCSVReadAllAddFileName(file.getName()));
				} catch (CalcException e) {
					AppCalcLog.d("読み込めないファイル:" + file.getName());
				}
			}
			hits = db.searchDB(word);
		} finally {
			// Runs even if reading or searching throws. The exception then leaves the click
			// handler, and the old search results stay on screen.
			db.closeDB();
		}
		AppCalcLog.d("hits.size():" + hits.size());
		searchListView.setAdapter(new SearchDataListAdapter(ActivityCalcList.this, R.layout.row_search, hits));
	}
}
