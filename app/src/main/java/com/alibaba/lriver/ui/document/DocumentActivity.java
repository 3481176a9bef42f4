/*
 * Shows a PDF file, whose path arrives as the "filePath" intent extra, as a vertical, scalable
 * list with one rendered image per page. onCreate opens the file read-only, wraps it in a
 * PdfRenderer and hands that renderer to PDFAdapter. The adapter reports the page count and, on
 * each bind, renders one page into a bitmap as wide as the screen. PageImageHolder sizes its image
 * to that bitmap and shows an "n/total" label. The descriptor and renderer stay in fields so
 * onDestroy can close them, and each method first checks $ipChange and, when supported, passes its
 * arguments to ipc$dispatch and returns without running its own body.
 */
package com.alibaba.lriver.ui.document;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.triver.basic.picker.library.util.ScreenUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

import me.ele.R;

public class DocumentActivity extends FragmentActivity {
    /**
     * Read at the start of each method of this class; when AndroidInstantRuntime.support accepts
     * the method's key, the call goes to ipc$dispatch instead of the body below.
     */
    private static transient IpChange $ipChange;

    /**
     * Kept open after onCreate because the adapter opens pages from the renderer only as rows are
     * bound during scrolling.
     */
    private ParcelFileDescriptor parcelFileDescriptor;
    private PdfRenderer pdfRenderer;

    static {
        ReportUtil.addClassCallTime(-661164559);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56665")) {
            change.ipc$dispatch("56665", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lriver_activity_doc);
        ZoomRecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setEnableScale(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // The divider takes its orientation from the layout manager, so the lines fall between
        // vertically stacked pages.
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation()));
        recyclerView.setLayoutManager(layoutManager);
        String filePath = getIntent().getStringExtra("filePath");

        // Any exception while opening or parsing the file is only printed, and no adapter is set,
        // so the list stays empty.
        try {
            parcelFileDescriptor = ParcelFileDescriptor.open(new File(filePath), ParcelFileDescriptor.MODE_READ_ONLY);
            pdfRenderer = new PdfRenderer(parcelFileDescriptor);
            recyclerView.setAdapter(new PDFAdapter(pdfRenderer));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56681")) {
            change.ipc$dispatch("56681", new Object[]{this});
            return;
        }
        super.onDestroy();
        try {
            parcelFileDescriptor.close();
            pdfRenderer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static class PDFAdapter extends RecyclerView.Adapter<PageImageHolder> {
        private static transient IpChange $ipChange;

        private PdfRenderer pdfRenderer;

        static {
            ReportUtil.addClassCallTime(-1003447632);
        }

        public PDFAdapter(PdfRenderer pdfRenderer) {
            this.pdfRenderer = pdfRenderer;
        }

        @NonNull
        @Override
        public PageImageHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "56765")) {
                return (PageImageHolder) change.ipc$dispatch("56765", new Object[]{this, viewGroup, i});
            }
            return new PageImageHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.lriver_pdf_page_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PageImageHolder pageImageHolder, int i) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "56751")) {
                change.ipc$dispatch("56751", new Object[]{this, pageImageHolder, i});
                return;
            }
            // The page index equals the adapter position, from 0 to getItemCount() - 1.
            // PdfRenderer allows one open page at a time, which is why the page is closed at the
            // end of this method.
            PdfRenderer.Page page = pdfRenderer.openPage(i);
            Bitmap destBitmap = createBitmap(ScreenUtil.getScreenWidth(), page);
            // Passing null for both the clip rectangle and the transform renders the whole page
            // scaled to fill the bitmap.
            page.render(destBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            pageImageHolder.bind(destBitmap, i, getItemCount());
            page.close();
        }

        private Bitmap createBitmap(int width, PdfRenderer.Page page) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "56727")) {
                return (Bitmap) change.ipc$dispatch("56727", new Object[]{this, width, page});
            }
            // Scales the page to the target width and keeps its aspect ratio; for example, width
            // 1080 and a 612 by 792 page give a ratio of about 1.7647 and a height of (int)
            // 1397.65 = 1397.
            float scaleRatio = (float) width / (float) page.getWidth();
            int height = (int) (scaleRatio * page.getHeight());
            // At 4 bytes per pixel, that 1080 by 1397 example needs about 6.0 MB for each bound
            // page.
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        @Override
        public int getItemCount() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "56743")) {
                return (Integer) change.ipc$dispatch("56743", new Object[]{this});
            }
            return pdfRenderer.getPageCount();
        }
    }

    public static class PageImageHolder extends RecyclerView.ViewHolder {
        private static transient IpChange $ipChange;

        private ImageView imageView;
        private TextView textView;

        static {
            ReportUtil.addClassCallTime(1106735109);
        }

        public PageImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            textView = itemView.findViewById(R.id.page_index);
            // The row is forced to screen width so that it matches the width of the bitmaps the
            // adapter renders.
            itemView.getLayoutParams().width = ScreenUtil.getScreenWidth();
        }

        public void bind(Bitmap bitmap, int page, int total) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "56643")) {
                change.ipc$dispatch("56643", new Object[]{this, bitmap, page, total});
                return;
            }
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (bitmap != null) {
                params.height = bitmap.getHeight();
            } else {
                // Used when no bitmap is given: the height becomes 1.42 times the width, so a
                // width of 1000 gives a height of 1420.
                params.height = (int)(params.width * 1.42);
            }
            imageView.setImageBitmap(bitmap);
            // Adapter positions are zero-based, so page 0 of 12 is shown as "1/12".
            textView.setText(String.format("%d/%d", page + 1, total));
        }
    }
}
