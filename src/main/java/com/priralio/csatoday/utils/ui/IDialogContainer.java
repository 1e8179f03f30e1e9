/*
 * Declares access to a held Dialog, its Context and a handled flag.
 */
package com.priralio.csatoday.utils.ui;

import android.app.Dialog;
import android.content.Context;

public interface IDialogContainer {
	boolean isDialogHandled();
	void setDialog(Dialog dialog);
	Dialog getDialog();
	Context getContext();
}
