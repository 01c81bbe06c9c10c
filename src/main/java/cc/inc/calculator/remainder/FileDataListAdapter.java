/*
 * Supplies one row per FileData for a history list, showing the file name, its last-modified time
 * and a check box set from the item, with both texts sized from App.getSizeByInch().
 */
package cc.inc.calculator.remainder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 履歴表示 ファイルデータのリストに対するアダプター
 */
public class FileDataListAdapter extends ArrayAdapter<FileData> {
    protected LayoutInflater inflater;

    public FileDataListAdapter(Context context, int rowLayoutResourceId, List<FileData> fileList) {
        super(context, rowLayoutResourceId, fileList);
        // The inflater comes from the context passed in and is kept for every row built later.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final FileData item = this.getItem(position);

        // Recycled rows are reused and only new ones are inflated; every field below is set again
        // because a reused row still shows its previous item.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.row_file_list, null);
        }

        // ファイルの最終修正時刻
        long longLastModified = item.getFile().lastModified();
        // フォーマットをセットします。
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        // テキスト化
        final String timeStampLastModified = sdf.format(longLastModified);

        final TextView fileNameTextView = convertView.findViewById(R.id.file_name);
        fileNameTextView.setText(item.getFile().getName());
        fileNameTextView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC));

        final TextView lastModifiedTextView = convertView.findViewById(R.id.file_last_modified);
        lastModifiedTextView.setText(timeStampLastModified);
        lastModifiedTextView.setTypeface(Typeface.create(Typeface.SERIF, Typeface.ITALIC));

        //チェックボックスの状態
        CheckBox chCheckBox = convertView.findViewById(R.id.checkbox);
        // The check box is set from the item each time so a recycled row does not carry over
        // another file's check state.
        chCheckBox.setChecked(item.getCheck());

        // サイズ変更
        fileNameTextView.setTextSize((int) App.getSizeByInch() * 4);
        lastModifiedTextView.setTextSize((int) App.getSizeByInch() * 4);

        return convertView;
    }
}
