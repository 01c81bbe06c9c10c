/*
 * Binds each SearchData item to a row_search view. The file name, result, formula, comment and
 * remainder go into five TextViews with a normal sans-serif face, sized from App.getSizeByInch.
 * getView reuses a recycled row when one is passed in and inflates a new one only when convertView
 * is null.
 */
package cc.inc.calculator.remainder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * ListViewのアダプター(計算式と計算結果のリストを表示する)
 *
 */
public class SearchDataListAdapter extends ArrayAdapter<SearchData> {

    protected LayoutInflater inflater;

    public SearchDataListAdapter(Context context, int rowLayoutResourceId, List<SearchData> searchList) {
        super(context, rowLayoutResourceId, searchList);
        // The inflater is taken once from the constructing context and reused for every row.
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 表示するデータを取得する
        SearchData item = getItem(position);

        // A recycled row still holds the previous item's text, but every TextView below is
        // overwritten on each call, so nothing carries over between items.
        if (convertView == null)
            convertView = inflater.inflate(
                    R.layout.row_search, null);

        // ファイル名
        TextView fileNameTV = (TextView) convertView.findViewById(R.id.file_name);
        fileNameTV.setText(item.getFileName());
        fileNameTV.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

        // 計算結果
        TextView resultTV = (TextView) convertView.findViewById(R.id.result);
        resultTV.setText(item.getResult());
        resultTV.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));


        // 計算式
        TextView formulaTV = (TextView) convertView.findViewById(R.id.formula);
        formulaTV.setText(item.getFormula());
        formulaTV.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

        // コメント
        TextView commentTV = (TextView) convertView.findViewById(R.id.comment);
        commentTV.setText(item.getComment());
        commentTV.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

        // 剰余
        TextView remainderTV = (TextView) convertView.findViewById(R.id.remainder);
        remainderTV.setText(item.getRemainder());
        remainderTV.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));


        // 画面サイズ(インチ)に応じて文字サイズを設定する
        fileNameTV.setTextSize((int)(App.getSizeByInch())*4);
        resultTV.setTextSize((int)(App.getSizeByInch())*4);
        formulaTV.setTextSize((int)(App.getSizeByInch())*4);
        commentTV.setTextSize((int)(App.getSizeByInch())*4);
        remainderTV.setTextSize((int)(App.getSizeByInch())*4);

        return convertView;
    }

}
