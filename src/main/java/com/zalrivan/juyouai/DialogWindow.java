/*
 * Shows a two-button dialog asking for confirmation before recent searches are cleared, and passes
 * only the positive click on to a listener set through okListener; the negative button does
 * nothing beyond the dialog's own dismissal.
 */
package com.zalrivan.juyouai;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

public class DialogWindow extends DialogFragment {

	/**
	 * Set by okListener before show; with a null listener the positive button just closes the
	 * dialog.
	 */
	private DialogInterface.OnClickListener listener;

	public void okListener(DialogInterface.OnClickListener listener){
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setMessage("您确定要清除最近搜索记录？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onClick(dialog, which);
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		return builder.create();
	}
}
