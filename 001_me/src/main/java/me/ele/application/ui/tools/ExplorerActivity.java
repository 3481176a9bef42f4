/*
 * An in-app file browser that starts in the app's private data directory and lists each
 * directory's entries in a RecyclerView. FileAdapter creates ViewHolders that pass taps and long
 * presses back to the activity through FileItemListener. A long press on a file can delete it,
 * copy it to a backup under external storage (named by a 7-character hash of its path), or copy
 * that backup back over it. Copy mode remembers the current directory in copyDir, switches
 * browsing to external storage, and copies a tapped file into copyDir. The shared state is
 * currentDir, copyMode and copyDir, and copyMode must be set before toggleCopyMode runs.
 */
package me.ele.application.ui.tools;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.ele.application.R;
import me.ele.base.BaseApplication;
import me.ele.base.ViewInjector;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.component.widget.DividerItemDecoration;

public class ExplorerActivity extends BaseActionBarActivity implements FileItemListener {

    /**
     * True while browsing external storage to pick a file to copy into copyDir. getStartDir reads
     * it, so it decides which root onBackPressed stops at.
     */
    private boolean copyMode = false;

    @BindView(R.id.list)
    public RecyclerView listView;

    private ExplorerActivity.FileAdapter adapter;

    /**
     * Directory being listed now; every navigation step assigns it and then calls loadFiles.
     */
    private File currentDir;

    /**
     * Directory the user was in when copy mode began: the target of copies, and where browsing
     * returns when copy mode ends.
     */
    private File copyDir;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("文件浏览");
        setContentView(R.layout.activity_explorer);

        adapter = new ExplorerActivity.FileAdapter(this);
        listView.setAdapter(adapter);
        listView.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(this, R.drawable.border_1dp_eaeaea)));

        // copyMode is still false here, so browsing starts at the data root.
        currentDir = getStartDir();

        loadFiles();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false hides the copy item while in copy mode; supportInvalidateOptionsMenu in
        // toggleCopyMode makes this run again.
        if (copyMode) return false;
        menu.add(0, 1001, 0, "拷贝");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow only leaves copy mode; in normal browsing it is consumed and does
        // nothing.
        if (item.getItemId() == android.R.id.home) {
            if (copyMode) {
                copyMode = false;
                toggleCopyMode();
            }
            return true;
        } else if (item.getItemId() == 1001) {
            copyMode = true;
            // copyDir must be captured before toggleCopyMode replaces currentDir with the storage
            // root, or the original directory would be lost.
            copyDir = currentDir;
            toggleCopyMode();
            return true;
        }
        return false;
    }

    /**
     * Does not flip copyMode; it applies the value already set by the caller. Entering jumps to
     * the storage root and leaving returns to copyDir, then the list and menu are rebuilt.
     */
    private void toggleCopyMode() {
        if (copyMode) {
            setTitle("拷贝模式");
            currentDir = getStartDir();
        } else {
            setTitle("文件浏览");
            currentDir = copyDir;
        }
        loadFiles();
        supportInvalidateOptionsMenu();
    }

    public File getStartDir() {
        return (copyMode ? getStorageRoot() : getDataRoot());
    }

    private void loadFiles() {
        // Entries appear in whatever order listFiles returns them; nothing sorts them.
        List<File> fileList = Arrays.asList(currentDir.listFiles());
        adapter.setFiles(fileList);
        getToolbar().setSubtitle(currentDir.getAbsolutePath());
    }

    public static File getStorageRoot() {
        return Environment.getExternalStorageDirectory();
    }

    private File getDataRoot() {
        // The parent of getFilesDir, i.e. the app's own data directory that holds files and its
        // sibling directories.
        return getApplicationContext().getFilesDir().getParentFile();
    }

    /**
     * Returns the lowercase hex SHA-256 of the input's bytes in the platform default charset, 64
     * characters long, or an empty string if the digest cannot be created.
     */
    public static String hashString(String input) {
        MessageDigest mDigest = null;
        try {
            mDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            ;
        }

        if (mDigest == null) return "";
        mDigest.update(input.getBytes());
        byte[] result = mDigest.digest();
        StringBuilder sb = new StringBuilder();
        for (byte b : result) {
            sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
        }

        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < result.length; i++) {
            String hex = Integer.toHexString(0xFF & result[i]);
            // Pads single-digit bytes, e.g. 0x0a gives "a", written as "0a", so every byte takes
            // exactly two characters.
            if (hex.length() == 1) hexString.append('0');
            hexString.append(hex);
        }
        return hexString.toString();
    }

    public static String getStorageRootPath() {
        return getStorageRoot().getAbsolutePath();
    }

    // Short key derived from the SHA-256 of the file's absolute path, used to name its backup.
    public static String fileKey(File file) {
        // Keeps the first 7 hex characters (28 bits) of the digest, so two different paths can map
        // to the same backup name.
        return hashString(file.getAbsolutePath()).substring(0, 7);
    }

    /**
     * Yields <storage root>/<package name>/<key>; backupFile, restoreFile and onFileLongClick
     * build the same path independently, so all of them must keep this layout.
     */
    public static String getBackupPath(File srcFile) {
        String packageName = BaseApplication.get().getPackageName();
        return getStorageRootPath() + "/" + packageName + "/" + fileKey(srcFile);
    }

    public static boolean hasBackup(File file) {
        return new File(getBackupPath(file)).exists();
    }

    /**
     * Copies in 1024-byte chunks until read returns -1 at end of file. Returns false on an open,
     * read or write error, leaving dst possibly partly written. Errors while closing are ignored
     * and do not change the result.
     */
    private boolean copyStream(File src, File dst) {
        boolean result = true;
        FileInputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(src);
            output = new FileOutputStream(dst);
            byte[] buf = new byte[1024];
            int bytesRead;
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }
        } catch (IOException e) {
            result = false;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                ;
            }

        }
        return result;
    }

    private boolean deleteFile(File file) {
        return file.delete();
    }

    private boolean copyFile(File src, File dst) {
        boolean result = false;
        // An existing destination is deleted first so createNewFile can succeed; a failed delete
        // or create returns false without copying.
        if (dst.exists() && !dst.delete()) return result;
        try {
            if (!dst.createNewFile()) return result;
            result = copyStream(src, dst);
        } catch (IOException e) {
            ;
        }
        return result;
    }

    /**
     * Creates the per-package backup directory when needed, replaces any earlier backup with the
     * same key, then copies the file into it.
     */
    private boolean backupFile(File file) {
        boolean result = false;
        String storagePath = getStorageRootPath() + "/" + getPackageName();
        File dir = new File(storagePath);
        if (!dir.exists() && !dir.mkdirs()) return result;
        File backup = new File(storagePath + "/" + fileKey(file));
        if (backup.exists() && !backup.delete()) return result;
        try {
            if (!backup.createNewFile()) return result;
            result = copyStream(file, backup);
        } catch (IOException e) {
            ;
        }

        return result;
    }

    /**
     * Writes the backup over the original in place (FileOutputStream truncates it). If no backup
     * exists, the file is left untouched and false is returned.
     */
    private boolean restoreFile(File file) {
        String storagePath = getStorageRootPath() + "/" + getPackageName();
        File backup = new File(storagePath + "/" + fileKey(file));
        return backup.exists() && copyStream(backup, file);
    }

    @Override
    public void onBackPressed() {
        // Back moves up one level until the mode's start directory is reached. At that root, copy
        // mode is exited, returning to copyDir; otherwise the activity closes.
        if (!currentDir.equals(getStartDir())) {
            currentDir = currentDir.getParentFile();
            loadFiles();
        } else if (copyMode) {
            copyMode = false;
            toggleCopyMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onFileClick(final File file) {
        // Tapping a directory opens it in both modes; tapping a file in normal mode does nothing.
        if (file.isDirectory()) {
            currentDir = file;
            loadFiles();
        } else if (copyMode) {
            new AlertDialog.Builder(getContext())
                    .setMessage("拷贝文件" + file.getName() + "到" + copyDir.getAbsolutePath() + "目录?")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The copy keeps the source file's name inside copyDir. The list is
                            // not reloaded, because it is still showing external storage.
                            File dst = new File(getCopyDir(ExplorerActivity.this).getAbsolutePath(), file.getName());
                            boolean result = copyEntry(ExplorerActivity.this, file, dst);
                            Toast.makeText(getContext(), (result ? "成功" : "失败"), Toast.LENGTH_SHORT).show();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    @Override
    public boolean onFileLongClick(final File file) {
        boolean result = false;
        // Returning false leaves long presses in copy mode and on directories unconsumed.
        if (copyMode) return result;
        if (file.isDirectory()) return result;
        CharSequence[] items;
        // Without mounted external storage only index 0 (delete) is offered.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            items = new CharSequence[]{"删除"};
        } else {
            String key = hashString(file.getAbsolutePath()).substring(0, 7);
            String sdcardFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getPackageName() + "/" + key;
            File sdcardFile = new File(sdcardFilePath);

            // The third option appears only when a backup already exists, so index 2 (restore) is
            // reachable only then.
            if (sdcardFile.exists()) {
                items = new CharSequence[]{"删除", "取出", "更新"};
            } else {
                items = new CharSequence[]{"删除", "取出"};
            }
        }

        new AlertDialog.Builder(getContext())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean result = false;
                        // Dialog index 0 deletes, 1 backs up, 2 restores. On success the list
                        // reloads, so deleted entries disappear and the backup key tag appears.
                        if (which == 0) {
                            result = deleteEntry(ExplorerActivity.this, file);
                        } else if (which == 1) {
                            result = backupEntry(ExplorerActivity.this, file);
                        } else if (which == 2) {
                            result = restoreEntry(ExplorerActivity.this, file);
                        }
                        Toast.makeText(getContext(), (result ? "成功" : "失败"), Toast.LENGTH_SHORT).show();
                        if (result) refreshFileList(ExplorerActivity.this);
                    }
                }).show();
        // Returning true consumes the long press, so no ordinary click follows it.
        result = true;
        return result;
    }

    /**
     * These static wrappers let the anonymous dialog listeners reach the private operations
     * through an explicit activity argument.
     */
    public static boolean backupEntry(ExplorerActivity activity, File file) {
        return activity.backupFile(file);
    }

    public static boolean restoreEntry(ExplorerActivity activity, File file) {
        return activity.restoreFile(file);
    }

    public static void refreshFileList(ExplorerActivity activity) {
        activity.loadFiles();
    }

    public static boolean copyEntry(ExplorerActivity activity, File src, File dst) {
        return activity.copyFile(src, dst);
    }

    public static boolean deleteEntry(ExplorerActivity activity, File file) {
        return activity.deleteFile(file);
    }

    public static File getCopyDir(ExplorerActivity activity) {
        return activity.copyDir;
    }

    public static final class FileAdapter extends RecyclerView.Adapter<ViewHolder> {
        private List<File> files = new ArrayList<>();

        private FileItemListener listener;

        public FileAdapter(FileItemListener listener) {
            this.listener = listener;
        }

        /**
         * Stores the given list reference as is and rebinds every row.
         */
        public void setFiles(List<File> files) {
            this.files = files;
            this.notifyDataSetChanged();
        }

        @Override
        public ExplorerActivity.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        /**
         * Every holder gets the same listener, which is the activity passed to the constructor.
         */
        public ExplorerActivity.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_file, parent, false);
            ExplorerActivity.ViewHolder holder = new ExplorerActivity.ViewHolder(view);
            holder.setListener(listener);
            return holder;
        }

        @Override
        public void onBindViewHolder(ExplorerActivity.ViewHolder holder, int position) {
            bindItemViewHolder(holder, position);
        }

        public void bindItemViewHolder(ExplorerActivity.ViewHolder holder, int position) {
            holder.bindFile(files.get(position));
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

    }

    public static final class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        private File file;

        @BindView(R.id.name)
        public TextView name;

        @BindView(R.id.icon)
        public ImageView icon;

        @BindView(R.id.info)
        public TextView info;

        private FileItemListener listener;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binds the name, icon and info views before the click listeners are attached to the
            // row.
            ViewInjector.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bindFile(File file) {
            this.file = file;

            icon.setImageResource((file.isDirectory() ? R.drawable.imgbg_vlist_folder : R.drawable.imgbg_vlist_file));
            name.setText(file.getName());
            if (file.isDirectory()) {
                info.setText(formatDate(file));
            } else {
                // Date padded to 17 columns, size to 13, then the 7-character key in brackets when
                // a backup exists; hasBackup checks the file system on every bind.
                info.setText(String.format("%-17s%-13s%s", formatDate(file), formatSize(file),
                        (hasBackup(file) ? "[" + fileKey(file) + "]" : "")));
            }
        }

        /**
         * Worked example: 1536 bytes is divided once to 1.5, formatted "1.50", trailing zeros and
         * then the dot are stripped, giving "1.5KB"; 2048 bytes gives "2.00", then "2", then
         * "2KB".
         */
        public static String formatSize(File file) {
            float tmp = file.length();
            String[] unit = new String[] { "B", "KB", "MB", "GB" };
            int i = 0;
            for (; tmp >= 1024; i++) tmp = tmp / 1024;
            String result = String.format(Locale.getDefault(), "%.2f", tmp);
            // Stripping runs only when the formatted text contains a dot, so in locales that use a
            // comma separator a value such as "1,50" keeps its zeros.
            if (result.indexOf(".") > 0) {
                result = result.replaceAll("0+?$", "").replaceAll("[.]$", "");
            }
            return result + unit[i];
        }

        /**
         * Gives text like "Mar 05 14:07"; kk is the hour of day from 1 to 24, so midnight shows as
         * 24. One instance is shared by all holders.
         */
        public static final SimpleDateFormat dateFormat = new SimpleDateFormat("LLL dd kk:mm", Locale.US);
        public static String formatDate(File file) {
            return dateFormat.format(new Date(file.lastModified()));
        }

        public void setListener(FileItemListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // Guards against a tap arriving before setListener has been called.
            if (listener != null) listener.onFileClick(file);
        }

        @Override
        public boolean onLongClick(View v) {
            // With no listener the long press is not consumed.
            return (listener != null && listener.onFileLongClick(file));
        }
    }
}
