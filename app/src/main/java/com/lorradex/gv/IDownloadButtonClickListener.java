package com.lorradex.gv;

/** Told to show the compliance dialog before a download, or after the app market failed to open. */
public interface IDownloadButtonClickListener {

    void handleComplianceDialog(boolean canInstall);

    void handleMarketFailedComplianceDialog();
}
