/*
 * Runs a content sync and, while it runs, renders each formula and table the sync reports into a
 * PNG cache file. The sync's listener turns every find into a Message for RenderHandler on the
 * main looper. The handler queues the item and lazily creates the offscreen MathJax or table web
 * view. Each queue drains one item at a time, because rendering an item triggers its capture and
 * every capture ends by starting the next item. Queue sizes and busy flags are exposed through
 * GuideItemIds so the sync can tell when pre-rendering is done; the service stops itself on sync
 * success or completion.
 */
package com.ixbeno.pocketguide.network;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.BaseContainer;
import com.ixbeno.pocketguide.database.guides.FormulaGuideItem;
import com.ixbeno.pocketguide.utils.AppPaths;
import com.ixbeno.pocketguide.utils.DeviceUtils;
import com.ixbeno.pocketguide.utils.FileUtils;
import com.ixbeno.pocketguide.utils.ImageUtils;
import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.view.component.ContentWebView;
import com.ixbeno.pocketguide.view.component.InjectableContentWebView;
import com.ixbeno.pocketguide.view.component.MathJaxView_;
import com.ixbeno.pocketguide.view.component.MathJaxWebView;
import com.ixbeno.pocketguide.view.component.RenderListener;

import app.prefs.AppPreferences;
import app.calculator.GuideFormulaListener;
import app.calculator.GuideItemIds;
import app.calculator.SyncManager;
import app.calculator.SyncManagerImpl;
import app.sync.task.SyncCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.TimeoutException;

public class ScreenshotService extends Service implements GuideItemIds
{

    private final static String TAG = ScreenshotService.class.getCanonicalName();

    private MathJaxWebView mathJaxView;
    private ContentWebView tableView;
    /**
     * Formulas waiting to be drawn; polled from the head, with timed-out captures added back at
     * the tail.
     */
    public Queue<FormulaGuideItem> formulaQueue = new ArrayDeque<>();
    /**
     * Ids of inline formulas whose trimmed image nearly fills the screen. The list is synchronized
     * because captures may append to it off the main thread while getItemIds hands the same list
     * out.
     */
    public List<Long> longFormulaIds = Collections.synchronizedList(new ArrayList<>());

    /**
     * True from view creation or the start of a formula render until
     * prepareNextFormulaPreRendering finds the queue empty. isComplete needs it false.
     */
    private boolean formulaBusy = false;

    public Queue<String> tableQueue = new ArrayDeque<>();
    private boolean tableBusy = false;
    private RenderHandler handler;
    /**
     * Bridges sync callbacks to the handler. A message with arg1 of 2 carries a FormulaGuideItem
     * built from the latex, inline flag and id; arg1 of 1 carries table content as a String. The
     * handler field must already be set, so onCreate has to run before any sync starts.
     */
    private GuideFormulaListener renderListener = new GuideFormulaListener()
    {
        @Override
        public void onFormulaFound(String latex, boolean isInline, long id) {
            Logger.info(TAG, "Formula Found " + latex);
            Message message = handler.obtainMessage();
            FormulaGuideItem item = new FormulaGuideItem();
            item.setLatex(latex);
            item.setInline(isInline);
            item.setId(id);
            message.arg1 = 2;
            message.obj = item;
            handler.sendMessage(message);
        }

        @Override
        public void onLatexFound(String content) {
            Message message = handler.obtainMessage();
            message.arg1 = 1;
            message.obj = content;
            handler.sendMessage(message);
        }
    };
    /**
     * Cleared after the first table capture has waited, so only that first table gets the extra
     * delay.
     */
    private boolean firstRender = true;
    AppPreferences preferences;

    private void onTableRendered(final String content) {
        Logger.info(TAG, "table Render finished");
        preRenderTable(tableView, content);
    }

    /**
     * A null bitmap is logged and skipped, and the next table is started with no file written. A
     * file with the same name is logged as existing and then overwritten by the stream below.
     */
    private void saveTableBitmap(Bitmap bmpBitmap, String path) {
        //save to .png file
        if (bmpBitmap == null) {
            Logger.error(TAG, "pre_render bitmap is null: " + tableView.getContent());
            prepareNextTablePreRendering();
            return;
        }
        Bitmap.CompressFormat bmpFormat = Bitmap.CompressFormat.PNG;
        FileUtils.makeDirs(AppPaths.TABLE_CACHE_DIR);
        File fileImage = new File(path);
        if (fileImage.exists()) {
            Logger.info(TAG, "table with " + tableView.getContent().hashCode() + "exists");
        }

        // A write failure is only logged; the caller still goes on to the next table.
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(fileImage))) {
            // choose another format if PNG doesn't suit you
            bmpBitmap.compress(bmpFormat, 100, out);
            out.flush();
        } catch (IOException e) {
            String msg = "IOException while trying to save thumbnail, Is /sdcard/ writable?";
            Logger.errorWithThrowable("ScreenshotService", msg, e);
        }
    }

    @Override
    public int getPendingFormulaCount() {
        // isComplete needs it to reach 0.
        return formulaQueue.size();
    }

    @Override
    public int getPendingTableCount() {
        return tableQueue.size();
    }

    /**
     * A polled item has left its queue but may not be saved yet, so the busy flags are checked
     * along with both queue sizes.
     */
    @Override
    public boolean isComplete() {
        return getPendingFormulaCount() == 0 && !formulaBusy && getPendingTableCount() == 0 && !tableBusy;
    }

    @Override
    public List<Long> getItemIds() {
        return longFormulaIds;
    }

    /**
     * Returns null, so the service cannot be bound and runs only when started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Handler bound to the main looper, so queue handling and view creation run on that thread
        // whichever thread the sync reports from.
        handler = new RenderHandler(Looper.getMainLooper());

        super.onCreate();
    }

    /**
     * START_NOT_STICKY: the system does not recreate the service on its own after killing it, so
     * an interrupted sync is not resumed automatically.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            startUpdate();
        }
        return android.app.Service.START_NOT_STICKY;
    }

    /**
     * Starts rendering the head formula. The render listener then calls preRenderFormula, which
     * ends by calling back here, so formulas are processed strictly one at a time. The busy flag
     * drops only when the queue is found empty.
     */
    void prepareNextFormulaPreRendering() {
        if (formulaQueue.size() > 0) {
            formulaBusy = true;
            final FormulaGuideItem item = formulaQueue.poll();
            mathJaxView.renderFormula(item.getLatex(), item.isInline(), new RenderListener()
            {
                @Override
                public void onRendered() {
                    Logger.info(TAG, "renderFinished in prepareNextFormulaPreRendering");
                    preRenderFormula(mathJaxView, item);
                }
            });
        } else {
            formulaBusy = false;
        }
    }

    /**
     * Same one-at-a-time chain for tables. The finish listener is installed before setContent so
     * this content's render triggers its own capture, with the content carried in the lambda for a
     * possible re-queue.
     */
    void prepareNextTablePreRendering() {
        if (tableQueue.size() > 0) {
            tableBusy = true;
            final String content = tableQueue.poll();
            tableView.setOnRenderFinishListener(
                    () -> onTableRendered(content)
            );
            tableView.setContent(content);
        } else {
            tableBusy = false;
        }
    }

    void saveFormulaBitmap(Bitmap bmpBitmap, String path, FormulaGuideItem item) {
        Logger.debug(TAG, "saving bitmap for " + item.getLatex());
        Logger.info(TAG, "formula bitmap size: x= " + bmpBitmap.getWidth() + " y= " + bmpBitmap.getHeight());
        // A null result from trimBitmap means nothing is left to save, so no file is written and
        // the long-formula check is skipped.
        Bitmap croppedBitmap = ImageUtils.trimBitmap(bmpBitmap, 0);
        if (croppedBitmap == null) {
            Logger.error(TAG, "pre_render bitmap is empty: " + mathJaxView.getText());
            return;
        }

        Logger.info(TAG, "formula bitmap size after trimming: x= " + croppedBitmap.getWidth() + " y= " + croppedBitmap.getHeight());
        Point screenSize = DeviceUtils.getDrawerAdjustedSize();

        // Only inline formulas can count as long. Example: with a drawer-adjusted width of 1080
        // and a trimmed width of 1040, the 40 pixel margin is under 50, so the id is recorded;
        // height is tested the same way.
        if (item.isInline() && (screenSize.x - croppedBitmap.getWidth() < 50 || screenSize.y - croppedBitmap.getHeight() < 50)) {
            Logger.info(TAG, "Formula is too long add: " + item.getId());
            longFormulaIds.add(item.getId());
        }

        //save to .png file
        Bitmap.CompressFormat bmpFormat = Bitmap.CompressFormat.PNG;
        FileUtils.makeDirs(AppPaths.FORMULA_CACHE_DIR);
        File fileImage = new File(path);

        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(fileImage))) {
            // choose another format if PNG doesn't suit you
            croppedBitmap.compress(bmpFormat, 100, out);
            out.flush();
        } catch (IOException e) {
            String msg = "IOException while trying to save thumbnail, Is /sdcard/ writable?";
            Logger.errorWithThrowable("ScreenshotService", msg, e);
        }
        Logger.debug(TAG, "end saving bitmap for " + item.getLatex());
    }

    void preRenderFormula(MathJaxWebView mathJaxView, FormulaGuideItem item) {
        Logger.info(TAG, "start pre_rendering  " + mathJaxView.getText());

        // The bitmap takes the view's full laid-out size. The file name is the hash code of the
        // view's text, so identical formula text maps to the same file.
        Bitmap bmpBitmap = Bitmap.createBitmap(mathJaxView.getWidth(), mathJaxView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasOnBmp = new Canvas(bmpBitmap);
        try {
            mathJaxView.draw(canvasOnBmp);
            final String path = AppPaths.FORMULA_CACHE_DIR + mathJaxView.getText().hashCode() + ".png";
            saveFormulaBitmap(bmpBitmap, path, item);
        }
        catch (RuntimeException e) {
            // A RuntimeException caused by TimeoutException puts the item back at the queue tail
            // for another attempt. Any other failure is reported and the item is not retried.
            if (e.getCause() instanceof TimeoutException) {
                formulaQueue.add(item);
            }
            else {
                Logger.report(TAG, "error during drawing mathJax from webView to bitmap Canvas", e);
            }
        }

        Logger.info(TAG, "Screenshot taken: " + mathJaxView.getText());
        // Reached after both success and failure, so a failed capture does not stall the queue.
        prepareNextFormulaPreRendering();
    }

    void preRenderTable(ContentWebView tableView, String content) {
        Logger.info(TAG, "start pre_rendering  " + tableView.getContent().hashCode());
        // give the first table some time before capturing it
        if (firstRender) {
            synchronized (this) {
                try {
                    // wait must hold this object's monitor, hence the synchronized block; the wait
                    // releases the monitor during the 300 ms. firstRender is cleared in finally,
                    // so an interrupt also ends the first-table delay.
                    this.wait(300);
                } catch (InterruptedException e) {
                    Logger.errorWithThrowable(TAG, "", e);
                }
                finally
                {
                    firstRender = false;
                }
            }
        }
        try {
            Bitmap bmpBitmap = Bitmap.createBitmap(tableView.getWidth(), tableView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvasOnBmp = new Canvas(bmpBitmap);
            tableView.draw(canvasOnBmp);
            // Named by the hash code of the view's current content, so identical table content
            // reuses one cache file.
            final String path = AppPaths.TABLE_CACHE_DIR + tableView.getContent().hashCode() + ".png";
            saveTableBitmap(bmpBitmap, path);
        }
        catch (RuntimeException e) {
            if (e.getCause() instanceof TimeoutException) {
                tableQueue.add(content);
            }
            else {
                Logger.report(TAG, "error during drawing table from webView to bitmap Canvas", e);
            }
        }

        Logger.info(TAG, "Screenshot taken form table " + tableView.getContent().hashCode());
        prepareNextTablePreRendering();
    }

    /**
     * Registers this service as the pre-render tracker before syncing, so the sync can read the
     * queue sizes and isComplete. renderListener is passed so every found formula and table
     * reaches the handler.
     */
    void startUpdate() {
        SyncManager syncManager = SyncManagerImpl.create(this);
        syncManager.setPreRenderTracker(this);
        syncManager.syncMain(new SyncCallback<BaseContainer>()
        {
            @Override
            public void onProgress(int progress, String message) {
                Logger.info(TAG, "update progress - " + progress + " : " + message);
            }

            @Override
            public void onComplete() {
                // Cancels queued capture tasks by the ids UpdateService_ gives them, without
                // interrupting one already running. Both queues are then emptied before the
                // service stops.
                org.androidannotations.api.BackgroundExecutor.cancelAll("takeFormulaScreenshotTask", false);
                org.androidannotations.api.BackgroundExecutor.cancelAll("takeTableScreenshotTask", false);
                formulaQueue.clear();
                tableQueue.clear();
                stopSelf();
            }

            @Override
            public void onSuccess(BaseContainer container) {
                Logger.info(TAG, "update success");
                // Records that the first content download finished; preferences must be set before
                // this runs.
                preferences.getFirstContentDownloadComplete().put(true);
                stopSelf();
            }
        }, renderListener);
    }

    /**
     * Runs on the main looper and owns view creation. It feeds found items into the two queues and
     * starts a render chain only when the matching view is idle.
     */
    private final class RenderHandler extends Handler
    {

        private final String tag = RenderHandler.class.getCanonicalName();

        public RenderHandler(Looper looper) {
            super(looper);
            // Resets both views so the first message of each kind builds its view.
            tableView = null;
            mathJaxView = null;
        }

        private void createMathJaxView() {
            mathJaxView = MathJaxView_.create(PocketGuideApp.getInstance(), null);
            Point screenSize = DeviceUtils.getDrawerAdjustedSize();
            Logger.info(tag, "formula size: x= " + screenSize.x + " y= " + screenSize.y);
            mathJaxView.setDrawingCacheEnabled(false);
            // Lays the view out at the drawer-adjusted screen size so captures get nonzero
            // dimensions. formulaBusy stays true while the page loads, and onPageFinished then
            // marks the view loaded and starts on the queue.
            mathJaxView.layout(0, 0, screenSize.x, screenSize.y);
            formulaBusy = true;
            mathJaxView.setWebViewClient(new WebViewClient()
            {

                @Override
                public void onPageFinished(WebView view, String url) {
                    mathJaxView.setLoaded(true);
                    prepareNextFormulaPreRendering();

                    super.onPageFinished(view, url);
                }
            });
            // A reported MathJax problem replaces the view with a new one.
            mathJaxView.setOnMathJaxProblem((url) -> onMathJaxProblem(url));
        }

        private void createTableView() {
            tableView = InjectableContentWebView.create(PocketGuideApp.getInstance());
            final Point screenSize = DeviceUtils.getFullScreenSize();
            Logger.info(tag, "table size: x= " + screenSize.x + " y= " + screenSize.y);
            tableView.setDrawingCacheEnabled(false);
            // Uses the full screen size, unlike the formula view, so table captures span the whole
            // screen.
            tableView.measure(screenSize.x, screenSize.y);
            tableView.layout(0, 0, screenSize.x, screenSize.y);
            // Marked busy so later table messages only queue, leaving handleTableMessage to start
            // the first render right after creation.
            tableBusy = true;
        }

        private void handleFormulaMessage(Message message) {
            final FormulaGuideItem item = (FormulaGuideItem) message.obj;
            formulaQueue.add(item);
            // With no view yet, the item waits for the page load to start the chain. With an idle
            // view it starts now; if a render is running, the chain reaches the item later.
            if (mathJaxView == null) {
                createMathJaxView();
            } else if (!formulaBusy) {
                prepareNextFormulaPreRendering();
            }
        }

        private void handleTableMessage(Message message) {
            String content = (String) message.obj;
            tableQueue.add(content);
            // A newly created view starts rendering at once, while an existing busy view leaves
            // the item to the running chain.
            if (tableView == null) {
                createTableView();
            } else if (tableBusy) {
                return;
            }
            prepareNextTablePreRendering();
        }

        private void onMathJaxProblem(String problem) {
            // Builds a fresh view and moves on to the next queued formula.
            createMathJaxView();
            prepareNextFormulaPreRendering();
        }

        @Override
        public void handleMessage(Message message) {
            // arg1 selects the action: 1 for a table, 2 for a formula; any other value is logged
            // and dropped.
            switch (message.arg1) {
                case 1:
                    handleTableMessage(message);
                    break;
                case 2:
                    handleFormulaMessage(message);
                    break;
                default:
                    Logger.error(tag, "Error: Action type have to be provided in msg as arg1");
                    break;
            }
        }
    }
}
