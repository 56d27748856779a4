package gg.branoza.mobile.av;

/**
 * What ShowInfoDialog tells the adapter that opened it: the user chose the download, or closed
 * the dialog without it.
 */
public interface InfoDialogListener {
	void onDownload();

	void onCancel();
}
