// Stand-in for agraham's InputDialog library: a modal dialog with one text field.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

public class InputDialog {
	private String input = "";
	private boolean passwordMode;
	private int inputType = android.text.InputType.TYPE_CLASS_TEXT;

	public void setInput(String input) {
		this.input = input;
	}
	public String getInput() {
		return input;
	}
	public void setPasswordMode(boolean passwordMode) {
		this.passwordMode = passwordMode;
	}
	public void setInputType(int inputType) {
		this.inputType = inputType;
	}
	/** Shows the dialog and returns the DialogResponse of the pressed button; getInput then holds the text. */
	public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
		EditText edit = new EditText(ba.activityBA().context);
		edit.setInputType(inputType);
		if (passwordMode)
			edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		edit.setText(input);
		int result = Msgbox.showModal(new AlertDialog.Builder(edit.getContext()).setMessage(message).setTitle(title).setView(edit),
				positive, cancel, negative, icon);
		input = edit.getText().toString();
		return result;
	}
}
