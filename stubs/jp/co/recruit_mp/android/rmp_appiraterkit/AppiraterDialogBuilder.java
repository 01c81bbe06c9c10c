/*
 * A stand-in for AppiraterDialogBuilder of the review-prompt library rmp_appiraterkit, which no
 * registry here serves. Only the members the app calls: it builds a Dialog with a title, a
 * message and one button per addButton call, stacked vertically in the order they were added.
 */
package jp.co.recruit_mp.android.rmp_appiraterkit;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AppiraterDialogBuilder {

    /** Called with the dialog when its button is pressed; the listener dismisses it if it wants. */
    public interface OnClickListener {
        void onClick(Dialog dialog);
    }

    private final Context context;
    private int titleId;
    private int messageId;
    private final List<Integer> buttonTextIds = new ArrayList<Integer>();
    private final List<OnClickListener> buttonListeners = new ArrayList<OnClickListener>();

    public AppiraterDialogBuilder(Context context) {
        this.context = context;
    }

    public AppiraterDialogBuilder setTitle(int titleId) {
        this.titleId = titleId;
        return this;
    }

    public AppiraterDialogBuilder setMessage(int messageId) {
        this.messageId = messageId;
        return this;
    }

    public AppiraterDialogBuilder addButton(int textId, OnClickListener listener) {
        buttonTextIds.add(textId);
        buttonListeners.add(listener);
        return this;
    }

    /** Builds the dialog; it is not shown yet. */
    public Dialog create() {
        final Dialog dialog = new Dialog(context);
        if (titleId != 0) {
            dialog.setTitle(titleId);
        }
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        if (messageId != 0) {
            TextView message = new TextView(context);
            message.setText(messageId);
            message.setPadding(0, 0, 0, padding);
            layout.addView(message);
        }
        for (int i = 0; i < buttonTextIds.size(); i++) {
            final OnClickListener listener = buttonListeners.get(i);
            Button button = new Button(context);
            button.setText(buttonTextIds.get(i));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog);
                    }
                }
            });
            layout.addView(button, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(layout);
        dialog.setContentView(scroll);
        return dialog;
    }
}
