/*
 * Builds a Dialog from the dialog layout and hides the title, message and custom view slots until
 * their setters fill them. Each button is inflated into the button container by addButton. Its
 * click goes to a DialogButtonListener, which calls the caller's listener and then dismiss()
 * through this builder. Subclasses reach buttonContainer and addButton to change the row's
 * direction and add their own buttons.
 */
package iOS.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.norteza.res.LayoutIds;
import net.norteza.res.StyleIds;
import net.norteza.res.ViewIds;

/**
 * iPhone-style alert: title, message, an optional view and a row of buttons. Parts never set stay
 * hidden. A button calls its listener, then dismisses the alert.
 */
public class DialogBuilder {

    protected final Context context;
    protected final LinearLayout buttonContainer;
    final Dialog dialog;
    private final TextView title;
    private final TextView message;
    private final FrameLayout content;

    public DialogBuilder(Context context) {
        this.context = context;
        // The dialog uses the library's own dialog theme.
        dialog = new Dialog(context, StyleIds.Theme_iOS_Dialog);
        // Inflated without a parent, as the dialog window becomes its container.
        View root = LayoutInflater.from(context).inflate(LayoutIds.dialog, null);
        dialog.setContentView(root);
        title = (TextView) root.findViewById(ViewIds.dialog_title);
        message = (TextView) root.findViewById(ViewIds.dialog_message);
        content = (FrameLayout) root.findViewById(ViewIds.content_container);
        buttonContainer = (LinearLayout) root.findViewById(ViewIds.ok_cancel_container);
        // Hidden parts take no space, so an alert with only a message has no empty title line.
        title.setVisibility(View.GONE);
        message.setVisibility(View.GONE);
        content.setVisibility(View.GONE);
    }

    public DialogBuilder setTitle(int titleId) {
        // getText keeps any styled spans in the string resource.
        return setTitle(context.getText(titleId));
    }

    public DialogBuilder setTitle(CharSequence text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
        return this;
    }

    public DialogBuilder setMessage(int messageId) {
        // Only a resource id is accepted for the message.
        message.setText(messageId);
        message.setVisibility(View.VISIBLE);
        return this;
    }

    public DialogBuilder setView(View view) {
        // Each call adds another view to the same FrameLayout, so views set twice are stacked over
        // each other.
        content.addView(view);
        content.setVisibility(View.VISIBLE);
        return this;
    }

    public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        // The positive button uses the default-button layout, the negative one the plain layout.
        addButton(context.getText(textId), LayoutIds.dialog_button_default)
                .setOnClickListener(new DialogButtonListener(this, listener, DialogInterface.BUTTON_POSITIVE));
        return this;
    }

    public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        addButton(context.getText(textId), LayoutIds.dialog_button)
                .setOnClickListener(new DialogButtonListener(this, listener, DialogInterface.BUTTON_NEGATIVE));
        return this;
    }

    public DialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    /**
     * Buttons are added in call order; in a horizontal row they share the width.
     */
    protected Button addButton(CharSequence text, int layoutId) {
        // Inflated against the container but not attached, so the layout's attributes apply; the
        // params are then replaced below.
        Button button = (Button) LayoutInflater.from(context).inflate(layoutId, buttonContainer, false);
        button.setText(text);
        // Example: two buttons in a horizontal row get width 0 and weight 1 each, so each takes
        // half; in a vertical container each spans the full width.
        LinearLayout.LayoutParams params = buttonContainer.getOrientation() == LinearLayout.HORIZONTAL
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonContainer.addView(button, params);
        return button;
    }

    public void show() {
        // Each call shows the same Dialog instance.
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
