/*
 * Turns each CsvData into a list row showing a checkbox and four text fields (result, formula,
 * comment, remainder). It reuses recycled row views and resets every field on each call, so no
 * state carries over from a previous item. All four fields get the same sans-serif face and a size
 * scaled from App.getSizeByInch().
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

import java.util.List;

public class CsvDataListAdapter extends ArrayAdapter<CsvData> {

    protected LayoutInflater inflater;

    public CsvDataListAdapter(Context context,int rowLayoutResourceId,List<CsvData> csvList) {
        super(context,rowLayoutResourceId,csvList);
        // The inflater is fetched once here and reused by every getView call.
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    //always get one line of data
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CsvData item = getItem(position);
        if (convertView == null) {
            // Always inflates R.layout.row_grand_total with no parent; rowLayoutResourceId is only
            // passed to the superclass.
            convertView = inflater.inflate(R.layout.row_grand_total, null);
        }

        //CHECK
        CheckBox chCheckBox = (CheckBox) convertView.findViewById(R.id.checkbox);
        // Set on every call because a recycled view still holds the checked state of the item it
        // last showed.
        chCheckBox.setChecked(item.getCheck());

        //RESULT
        TextView resultTextView = (TextView) convertView.findViewById(R.id.result);
        resultTextView.setText(item.getResult());
        resultTextView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

        //FORMULA
        TextView formulaTextView = (TextView) convertView.findViewById(R.id.formula);
        formulaTextView.setText(item.getFormula());
        formulaTextView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

        //COMMENT
        TextView commentTextView = (TextView) convertView.findViewById(R.id.comment);
        commentTextView.setText(item.getComment());
        commentTextView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

        //REMAINDER
        TextView remainderTextView = (TextView) convertView.findViewById(R.id.remainder);
        remainderTextView.setText(item.getRemainder());
        remainderTextView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

        // The cast drops any fraction, so a value of 2.7 becomes 2 and each field is sized 8 sp.
        int letterSize = (int)App.getSizeByInch();//文字サイズ

        resultTextView.setTextSize(letterSize*4);
        formulaTextView.setTextSize(letterSize*4);
        commentTextView.setTextSize(letterSize*4);
        remainderTextView.setTextSize(letterSize*4);
        return convertView;
    }

}
