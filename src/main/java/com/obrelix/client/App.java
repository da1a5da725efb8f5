/*
 * Drives a genogram editor: it keeps the factory, default and last-loaded genograms as Blob values
 * and sends menu, button, key, mouse and viewport events to Operations and ScrollManager. After
 * most events, updateGUI reads the document state back and enables, disables or relabels the
 * matching menus and buttons. Platform subclasses supply dialogs, file and default-store I/O,
 * clipboard access, viewport drawing and printing through the abstract methods. The constructor
 * publishes the instance in the static app field, and init must run next to set up the shared
 * modules and load the default genogram before events arrive. Page size, zoom level and drawn page
 * margins are kept here for printing and the on-screen page grid.
 */
package com.obrelix.client;

import com.obrelix.blob.Blob;
import com.obrelix.doc.Operations;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Abstract application class.
 *
 * Platform-specific apps extend this class and provide implementations
 * for the abstract methods.
 */
public abstract class App implements ClipboardListener
{
    /**
     * fileNameToPath cuts at this character, and doQuickSave checks for it to tell a bare
     * directory from a full filename.
     */
    public static final char FILE_SEPARATOR = File.separatorChar;
    /**
     * Style codes passed to doPopupMessage to choose its buttons.
     */
    public static final int  STYLE_OK = 0;
    public static final int  STYLE_OK_CANCEL = 1;
    public static final int  STYLE_YES_NO_CANCEL = 2;
    /**
     * Codes returned by doPopupMessage; confirmDiscard saves on any code other than RESPONSE_NO or
     * RESPONSE_CANCEL.
     */
    public static final int  RESPONSE_OK = 0;
    public static final int  RESPONSE_NO = 1;
    public static final int  RESPONSE_CANCEL = 2;
    /**
     * Set by the constructor, so it refers to the most recently constructed App.
     */
    public static App app;
    /**
     * Must be assigned before any clipboard call, because getClipboardText and putClipboardText
     * use it with no null check.
     */
    public static SystemClipboard clipboard;

    /**
     * Null until a file is opened or saved; it holds either a full path or, after fileNameToPath,
     * a directory ending in FILE_SEPARATOR.
     */
    protected static String filename;      // the current local filename
    protected static final String TITLE_SEPARATOR  = " - ";

    // state for the current genogram
    private Blob defaultGenogram;
    /**
     * Config taken from the current genogram each time the default is set; defaultStandardize
     * applies it to the open document.
     */
    private Blob defaultConfig;
    /**
     * Snapshot of the document at its last load or successful save; canDiscard compares against it
     * to detect unsaved changes.
     */
    private Blob originalGenogram;
    /**
     * Built-in genogram parsed once in init; updateGUI compares against it when deciding whether
     * Save is enabled.
     */
    private Blob factoryGenogram;
    /**
     * Expanded config rebuilt by onConfigChange; null until that method first succeeds.
     */
    private Config  mConfig;

    // state for the viewport
    private int mZoomState;

    /**
     * Zoom steps run from ZOOM_MIN to ZOOM_MAX, which is six levels. onMenuClick changes
     * mZoomState without clamping, so the limits hold only because updateGUI disables Zoom In and
     * Zoom Out at the ends.
     */
    private static final int ZOOM_MAX = 3;
    private static final int ZOOM_MIN = -2;

    /**
     * Zoomed document range that the page margins were last drawn for; null means no margins are
     * on screen. The code draws the same margins a second time to remove them, so this must always
     * match what is currently drawn.
     */
    private Rectangle marginState;
    /**
     * Page size and scale set by setPrintPageSize; all three stay zero until then, and
     * toggleMargins returns early while pageScale is zero.
     */
    private int pageWidth;
    private int pageHeight;
    private int pageScale;

    /**
     * Publishing this instance first lets the later init steps and static helpers reach it through
     * App.app.
     */
    protected App()
    {
        app = this;

    }

    /*
     * Initialization method (should be called from the subclass).
     *
     * Initializes the platform independent modules.
     */
    protected void init(Framework.Record[] data)
    {
        // Each shared module is set up from the same framework records before anything is loaded,
        // because the later load and updateGUI calls use them.
        Graphics.init(data);
        Config.init(data);
        Menus.init(data);
        Buttons.init(data);
        // Marks the figure tool button as pushed for the initial visual tool state.
        setButtonPushed(Framework.BUTTON_TOOL_FIGURE, true);
        Properties.init(data);
        Operations.init(data);

        // load the factory genogram
        try
        {
            // Both fields start as the factory genogram, so defaultGenogram has a usable value
            // even if the stored default cannot be loaded below.
            defaultGenogram = factoryGenogram = new Blob("Genogram{unP0XLWdw30004000KGJunvOW16Oa18ObgOE_#_rl3cOZjGiHaliuNVmMRVrrLJQJaBsYw_NW16MLfriE648WCgiuCJEnSK8pSo9lKBkO6W00fVc0YD4iPCZ6vhD#cJDbOPIdP1Jhka#wZkapTMNGV98djt7#vPoCVYhQU4VXV1PWXDMuP_63Y6GnLcS6vdJ#f3sSBeeyJAdKp59pbPWKUMnScxadOnCxe47zxzh1BSn#HTQ15407om2_CreJ68W5W4gL7U0GnYG3M4dBsRir3y87JiG51nNdIUsNNwaBPPlr7zcU#lxadxxrzxxkxttGijU0rVmTyQoIyuIOecvTS1Sw2oxyw5zGkNkRRkqBufyRwCBeBEhvobaM5BEmU_b6inqww9HpvwSb#uVSh58ZhRObDSIMMLeodesBiqZcZV9Vbi_stPvGo#LlE7pRUdzgmqjifl_swYsvuuw7Q_hZpaaR#kFLwWlQtvytpjRflIoTrrVBwzscXNhSvCjyrSAbIwzdD_wTPfX4e85Sx7VJfEgSdB__P0VJwqMAvn_S0tKWpQgaD__wAr_ZLyD_bSbw7RflXKuvxtZpd#CRpOcRbz3#fy5h8ngjOVKQ3xu57yfHky_lK5JsmPdahkDFUUuQjzc_suZNDp1NuwD_N5y5MVKW#p13ywOE9dFmmR5ICfIBELa2dP18U5WY_adB9aGY_v_CCuXsR93B9S7SWfL7ZRUncZxrWeSqD6NjCsLmZE2dM8zJOR2phhkORHVvH5nFFnRHnDcpVLO1BSHVS_BUnDhpUFH9kxAh1MLY7u07wX___s__6VuAPqyDlGLQKayNGB7c5ZECpB9Ttuvm_dzebuVtlXPzn7SEcdqPjOZDym_tEtyyV#Puc2ArIEksde7fTmOzKeLzjCD32O1oVtruOIinmTUR6#p0NkKKffZXVWLWKiNnSMw44iSMCKaMVExYm6NTpThEbOY9k032GY8YG6WfKQin6RbzMFWJ9am24Gc8Y82D4Zhc_CpWKt1TGnBKSUn7qALhsd_avmo#q_xn#WptpZbmlNrpx__ZNUc7wdFUEdfwh55tMVUF_pPcJiYkZz6rYojKJU_#av8VLeAts1oIx4vRzNalzQk6cfqTEgVElVU#8V5xoNTf0#QyxlV5_aDFa#AzcKxD_4PkoCLfzxVGhpwTRs_NqykOyJHsUiTjfcUrloezGizKjpbppSnxD#6#5ZwTf0pDhBOLptzftuUfantBis8#N0cmokIszFFx7NHLTNa5lB4FQAfs_aaUuw7Fu1jKal7ezU5ZTFN#dUx5fB3i7I#9bOo9dFIXFi147U5pviNCGkOG1EO#2tz_Xix8_QWAes6ta2xdhQKUjJf_kSuMpFj5OP9xVo9oh#LPgI5nmPbzovylU_MEhzxrP_5dp7rvNrvHRIk9nVZME_pzl6vhL__aMehlI3CX1c38rIWQNC1t#ODaCB97OHHW0o0cazWBDfiIDPGgNMeI8AOIE0AH98f56Xh5MSEHmnro2LK8gd5NIi4Ogb9e#GWcYpvdRkfcN9WAVYTeoeDIg2YAPnl4p5Pdc8Wq9SUSvVo9NQ19MIcvd7GUYXapd5ugZTNyt9TTnVNGono9KZ72WP7J7aDmFYqdWnG0SuJ#9Ziv3ploE2LWa_0cRt8e#IEGICc1RkywRY5LKc9cUgAa2Y056WgK4k9E3kaYIDlqB93GcAFG5KDec2ZWvnZBPMM#5bCA64ZGD84XGS40a2hXPEC2rSO3kvmbJvNQUfaOHPcACrm4Krm9Sr0HCM0R_e7Zm9gX685U1p59AKN4ZuCyI5ec3dmC6009O25v3000800000000000y#n0Z9}");
        }
        catch (Exception ex)
        {
            // A built-in genogram that fails to parse leaves nothing to fall back on, so the app
            // reports the error and exits with status 1.
            showException(ex);
            System.exit(1);
        }

        // read the default genogram from the local file system.
        // if a parsing error occurs, overwrite the file with the factory genogram.
        Blob result = null;
        // Any failure here, whether reading the stored default or parsing it, leaves result null
        // and triggers the factory fallback.
        try
        {
            result = new Blob(readDefault());
        }
        catch (Exception ex)
        {
            // ignore the exception since we will overwrite the default genogram
        }

        // With no usable stored default, the factory genogram is used and its text is written back
        // so the next start finds a valid default.
        if (result == null)
        {
            try
            {
                result = factoryGenogram;
                // A failed write is only reported; startup continues with the factory genogram in
                // memory.
                writeDefault("Genogram{unP0XLWdw30004000KGJunvOW16Oa18ObgOE_#_rl3cOZjGiHaliuNVmMRVrrLJQJaBsYw_NW16MLfriE648WCgiuCJEnSK8pSo9lKBkO6W00fVc0YD4iPCZ6vhD#cJDbOPIdP1Jhka#wZkapTMNGV98djt7#vPoCVYhQU4VXV1PWXDMuP_63Y6GnLcS6vdJ#f3sSBeeyJAdKp59pbPWKUMnScxadOnCxe47zxzh1BSn#HTQ15407om2_CreJ68W5W4gL7U0GnYG3M4dBsRir3y87JiG51nNdIUsNNwaBPPlr7zcU#lxadxxrzxxkxttGijU0rVmTyQoIyuIOecvTS1Sw2oxyw5zGkNkRRkqBufyRwCBeBEhvobaM5BEmU_b6inqww9HpvwSb#uVSh58ZhRObDSIMMLeodesBiqZcZV9Vbi_stPvGo#LlE7pRUdzgmqjifl_swYsvuuw7Q_hZpaaR#kFLwWlQtvytpjRflIoTrrVBwzscXNhSvCjyrSAbIwzdD_wTPfX4e85Sx7VJfEgSdB__P0VJwqMAvn_S0tKWpQgaD__wAr_ZLyD_bSbw7RflXKuvxtZpd#CRpOcRbz3#fy5h8ngjOVKQ3xu57yfHky_lK5JsmPdahkDFUUuQjzc_suZNDp1NuwD_N5y5MVKW#p13ywOE9dFmmR5ICfIBELa2dP18U5WY_adB9aGY_v_CCuXsR93B9S7SWfL7ZRUncZxrWeSqD6NjCsLmZE2dM8zJOR2phhkORHVvH5nFFnRHnDcpVLO1BSHVS_BUnDhpUFH9kxAh1MLY7u07wX___s__6VuAPqyDlGLQKayNGB7c5ZECpB9Ttuvm_dzebuVtlXPzn7SEcdqPjOZDym_tEtyyV#Puc2ArIEksde7fTmOzKeLzjCD32O1oVtruOIinmTUR6#p0NkKKffZXVWLWKiNnSMw44iSMCKaMVExYm6NTpThEbOY9k032GY8YG6WfKQin6RbzMFWJ9am24Gc8Y82D4Zhc_CpWKt1TGnBKSUn7qALhsd_avmo#q_xn#WptpZbmlNrpx__ZNUc7wdFUEdfwh55tMVUF_pPcJiYkZz6rYojKJU_#av8VLeAts1oIx4vRzNalzQk6cfqTEgVElVU#8V5xoNTf0#QyxlV5_aDFa#AzcKxD_4PkoCLfzxVGhpwTRs_NqykOyJHsUiTjfcUrloezGizKjpbppSnxD#6#5ZwTf0pDhBOLptzftuUfantBis8#N0cmokIszFFx7NHLTNa5lB4FQAfs_aaUuw7Fu1jKal7ezU5ZTFN#dUx5fB3i7I#9bOo9dFIXFi147U5pviNCGkOG1EO#2tz_Xix8_QWAes6ta2xdhQKUjJf_kSuMpFj5OP9xVo9oh#LPgI5nmPbzovylU_MEhzxrP_5dp7rvNrvHRIk9nVZME_pzl6vhL__aMehlI3CX1c38rIWQNC1t#ODaCB97OHHW0o0cazWBDfiIDPGgNMeI8AOIE0AH98f56Xh5MSEHmnro2LK8gd5NIi4Ogb9e#GWcYpvdRkfcN9WAVYTeoeDIg2YAPnl4p5Pdc8Wq9SUSvVo9NQ19MIcvd7GUYXapd5ugZTNyt9TTnVNGono9KZ72WP7J7aDmFYqdWnG0SuJ#9Ziv3ploE2LWa_0cRt8e#IEGICc1RkywRY5LKc9cUgAa2Y056WgK4k9E3kaYIDlqB93GcAFG5KDec2ZWvnZBPMM#5bCA64ZGD84XGS40a2hXPEC2rSO3kvmbJvNQUfaOHPcACrm4Krm9Sr0HCM0R_e7Zm9gX685U1p59AKN4ZuCyI5ec3dmC6009O25v3000800000000000y#n0Z9}");
            }
            catch (Exception ex)
            {
                showException(ex);
            }
        }

        // load the result
        try
        {
            // The ERROR_DEFAULT message distinguishes a bad default from a bad user file.
            // defaultGenogram is updated only if the load succeeds; otherwise it stays the factory
            // genogram.
            load(result, Preload.ERROR_DEFAULT);
            defaultGenogram = result;
        }
        catch (Exception ex)
        {
            showException(ex);
        }
        // Taken from whatever is current after the load attempt, so it matches the default
        // genogram when the load succeeded.
        defaultConfig = getCurrentConfig();
    }

    /*
     * Returns a pathname for the file to be saved, or null if the action
     * was canceled.
     * @param path the current filename
     */
    protected abstract String querySaveFilename(String path);

    /*
     * Returns a pathname for the file to be loaded, or null if the action
     * was canceled.
     * @param path the current filename
     */
    protected abstract String queryLoadFilename(String path);

    /**
     * @param s the string to write in the file
     */
    protected abstract void writeFile(String filename, String s) throws Exception;

    /**
     * @return contents of the file
     */
    protected abstract String readFile(String filename) throws Exception;

    /**
     * @param s the string to write in a default implementation-specific location
     */
    protected abstract void writeDefault(String s) throws Exception;

    /**
     * @return contents of this file
     */
    protected abstract String readDefault() throws Exception;

    /*
     * Takes a snapshot of the given range.
     */
    public abstract void doSnapshot(Rectangle range, boolean isSelection);

    /*
     * Displays the print dialog and sends the given range to the printer.
     */
    public abstract void doPrint(Rectangle range, boolean isSelection);

    /*
     * Displays the page setup dialog.
     */
    public abstract void doPageSetup();

    /*
     * Sends the given range to the printer, bypassing
     * any intermediate dialogs.
     */
    public abstract void doQuickPrint(Rectangle range, boolean isSelection);

    /**
     * Displays the configuration panel.
     */
    public abstract void doConfig();

    /*
     * Display an online tutorial.
     */
    public abstract void doTutorial();

    /*
     * Display the About Genogram-Maker alert.
     */
    public abstract void doAbout();

    /*
     * Exits the app.
     */
    public abstract void doExit();

    /*
     * Called when Exit is chosen from the menu.
     */
    public void doMenuExit()
    {
        // Exit goes through this hook instead of calling doExit directly, so a subclass can
        // override it for the menu path only.
        doExit();
    }

    /**
     * Displays a message in an alert window.
     * @return one of RESPONSE_OK, RESPONSE_CANCEL, or RESPONSE_NO
     */
    public abstract int doPopupMessage(String message, int style);

    public abstract void doHelp();

    public abstract void setMenuEnabled(int id, boolean isEnabled);

    public abstract void setButtonEnabled(int id, boolean isEnabled);

    public abstract void setMenuChecked(int id, int state);

    public abstract void setButtonPushed(int id, boolean isPushed);

    /**
     * One set of range, position and page values for the horizontal scrollbar and one for the
     * vertical, each with its own enabled flag.
     */
    public abstract void setScrollbarState(boolean hEnabled, int hMin, int hMax, int hCurrent, int hPage,
                     boolean vEnabled, int vMin, int vMax, int vCurrent, int vPage);

    public abstract void showPropertyBar(int id);

    public abstract void setMenuText(int id, String text);

    public abstract void viewportInvalidate(Rectangle range);

    /**
     * Asks the platform to move the viewport pixels in the given source box by dx and dy.
     */
    public abstract void doViewportScroll(int srcx, int srcy, int width, int height,
                                          int dx, int dy);

    public abstract void showRecordView(int id);

    public abstract RecordView getRecordView();

    public abstract Graphics getViewportGraphics();

    public abstract void setViewportCursor(int id);

    public abstract void showEditPanel(boolean isEdit);

    /*
     * Sets the title of the app window.
     * To set the title to the current file name, simply call this method
     * without the title argument.
     */
    protected void setTitle(String title)
    {
        // NO-OP
    }

    /**
     * Shows the current filename, which may be null or a bare directory path.
     */
    protected void setTitle()
    {
        setTitle(filename);
    }

    /**
     * Loads the given string and saves it as the default genogram.
     */
    private void loadAsDefault(String s) throws Exception
    {
        // The genogram is loaded first and then read back from Operations, so the stored default
        // is Operations' form of the document and not the raw input string.
        load(s);
        defaultGenogram = getCurrentGenogram();
        defaultConfig = getCurrentConfig();
    }

    /**
     * Loads the given string.
     */
    public void load(String s) throws Exception
    {
        // Parsing happens in the Blob constructor, so malformed text throws before the cursor,
        // property bar or document change.
        load(new Blob(s));
    }

    /**
     * Loads the given genogram.
     */
    public void load(Blob s) throws Exception
    {
        // User-initiated loads report failure with the generic ERROR_LOAD message.
        load(s, Preload.ERROR_LOAD);
    }

    /**
     * Loads the genogram as the current genogram.
     */
    private void load(Blob s, String loadError) throws Exception
    {
        // Puts up the wait cursor and switches the property bar to id 0 before the document is
        // replaced.
        setViewportCursor(Framework.CURSOR_WAIT);
        showPropertyBar(0);

        try
        {
            // If Operations cannot take the blob, doNew reloads the default genogram so the editor
            // is not left with a partial document. The caller's message is then raised as a
            // GenogramIOException so showException displays only that text.
            Operations.load(s);
        }
        catch (Exception ex)
        {
            doNew();
            throw new GenogramIOException(loadError);
        }

        // A freshly loaded document counts as unchanged, so canDiscard returns true until the user
        // edits it.
        originalGenogram = getCurrentGenogram();
        // The whole viewport is repainted and recentered for the new document, and the controls
        // are then refreshed to match it.
        ScrollManager.repaintAll();
        ScrollManager.center();
        updateGUI();
    }

    /**
     * Returns a genogram string representing the current genogram.
     */
    public Blob getCurrentGenogram()
    {
        return Operations.getCurrentGenogram();
    }

    /**
     * Returns a genogram string representing the config file.
     */
    public Blob getCurrentConfig()
    {
        return Operations.getCurrentConfig();
    }

    /**
     * Sets the configuration file.
     */
    public boolean setConfig(Blob config)
    {
        // Returns the boolean result from Operations; defaultStandardize ignores it.
        return Operations.setConfig(config);
    }

    /*
     * Called when the config file has changed.
     */
    public void onConfigChange()
    {
        // If building the Config throws, the exception is dropped and the previous mConfig is
        // kept.
        try {
            mConfig = new Config(getCurrentConfig());

        }
        catch (Exception ex) {

        }
    }

    /*
     * Returns the config object based on the current
     * config genogram string.
     */
    public Config getExpandedCurrentConfig()
    {
        // Returns null if onConfigChange has never succeeded.
        return mConfig;
    }

    /**
     * Revert back to the factory genogram.
     */
    public void defaultRevert()
    {
        try
        {
            // The factory text is written to the default store before loading. If the write
            // throws, the load is skipped, and the lines after the catch store whatever genogram
            // is current as the default.
            String s = "Genogram{unP0XLWdw30004000KGJunvOW16Oa18ObgOE_#_rl3cOZjGiHaliuNVmMRVrrLJQJaBsYw_NW16MLfriE648WCgiuCJEnSK8pSo9lKBkO6W00fVc0YD4iPCZ6vhD#cJDbOPIdP1Jhka#wZkapTMNGV98djt7#vPoCVYhQU4VXV1PWXDMuP_63Y6GnLcS6vdJ#f3sSBeeyJAdKp59pbPWKUMnScxadOnCxe47zxzh1BSn#HTQ15407om2_CreJ68W5W4gL7U0GnYG3M4dBsRir3y87JiG51nNdIUsNNwaBPPlr7zcU#lxadxxrzxxkxttGijU0rVmTyQoIyuIOecvTS1Sw2oxyw5zGkNkRRkqBufyRwCBeBEhvobaM5BEmU_b6inqww9HpvwSb#uVSh58ZhRObDSIMMLeodesBiqZcZV9Vbi_stPvGo#LlE7pRUdzgmqjifl_swYsvuuw7Q_hZpaaR#kFLwWlQtvytpjRflIoTrrVBwzscXNhSvCjyrSAbIwzdD_wTPfX4e85Sx7VJfEgSdB__P0VJwqMAvn_S0tKWpQgaD__wAr_ZLyD_bSbw7RflXKuvxtZpd#CRpOcRbz3#fy5h8ngjOVKQ3xu57yfHky_lK5JsmPdahkDFUUuQjzc_suZNDp1NuwD_N5y5MVKW#p13ywOE9dFmmR5ICfIBELa2dP18U5WY_adB9aGY_v_CCuXsR93B9S7SWfL7ZRUncZxrWeSqD6NjCsLmZE2dM8zJOR2phhkORHVvH5nFFnRHnDcpVLO1BSHVS_BUnDhpUFH9kxAh1MLY7u07wX___s__6VuAPqyDlGLQKayNGB7c5ZECpB9Ttuvm_dzebuVtlXPzn7SEcdqPjOZDym_tEtyyV#Puc2ArIEksde7fTmOzKeLzjCD32O1oVtruOIinmTUR6#p0NkKKffZXVWLWKiNnSMw44iSMCKaMVExYm6NTpThEbOY9k032GY8YG6WfKQin6RbzMFWJ9am24Gc8Y82D4Zhc_CpWKt1TGnBKSUn7qALhsd_avmo#q_xn#WptpZbmlNrpx__ZNUc7wdFUEdfwh55tMVUF_pPcJiYkZz6rYojKJU_#av8VLeAts1oIx4vRzNalzQk6cfqTEgVElVU#8V5xoNTf0#QyxlV5_aDFa#AzcKxD_4PkoCLfzxVGhpwTRs_NqykOyJHsUiTjfcUrloezGizKjpbppSnxD#6#5ZwTf0pDhBOLptzftuUfantBis8#N0cmokIszFFx7NHLTNa5lB4FQAfs_aaUuw7Fu1jKal7ezU5ZTFN#dUx5fB3i7I#9bOo9dFIXFi147U5pviNCGkOG1EO#2tz_Xix8_QWAes6ta2xdhQKUjJf_kSuMpFj5OP9xVo9oh#LPgI5nmPbzovylU_MEhzxrP_5dp7rvNrvHRIk9nVZME_pzl6vhL__aMehlI3CX1c38rIWQNC1t#ODaCB97OHHW0o0cazWBDfiIDPGgNMeI8AOIE0AH98f56Xh5MSEHmnro2LK8gd5NIi4Ogb9e#GWcYpvdRkfcN9WAVYTeoeDIg2YAPnl4p5Pdc8Wq9SUSvVo9NQ19MIcvd7GUYXapd5ugZTNyt9TTnVNGono9KZ72WP7J7aDmFYqdWnG0SuJ#9Ziv3ploE2LWa_0cRt8e#IEGICc1RkywRY5LKc9cUgAa2Y056WgK4k9E3kaYIDlqB93GcAFG5KDec2ZWvnZBPMM#5bCA64ZGD84XGS40a2hXPEC2rSO3kvmbJvNQUfaOHPcACrm4Krm9Sr0HCM0R_e7Zm9gX685U1p59AKN4ZuCyI5ec3dmC6009O25v3000800000000000y#n0Z9}";
            writeDefault(s);
            load(s);
        }
        catch (Exception ex)
        {
            showException(ex);
        }

        // Runs whether or not the try block succeeded, so the in-memory defaults always match the
        // document now open.
        defaultGenogram = getCurrentGenogram();
        defaultConfig = getCurrentConfig();
    }

    /**
     * Update the default genogram to the current genogram.
     */
    public void defaultUpdate()
    {
        try
        {
            // The defaults in memory are updated only after the write succeeds, so they never get
            // ahead of the stored copy.
            writeDefault(getCurrentGenogram().toString());
            defaultGenogram = getCurrentGenogram();
            defaultConfig = getCurrentConfig();
        }
        catch (Exception ex)
        {
            showException(ex);
        }
    }

    /**
     * Applies the default config file to the current genogram.
     */
    public void defaultStandardize()
    {
        // Replaces the document's config with the one captured when the default was last set.
        setConfig(defaultConfig);
    }

    /**
     * Returns the current default genogram.
     */
    public Blob getDefaultGenogram()
    {
        return defaultGenogram;
    }

    /**
     * Returns the current default config file.
     */
    public Blob getDefaultConfig()
    {
        return defaultConfig;
    }

    /**
     * Returns the factory genogram.
     */
    public Blob getFactoryGenogram()
    {
        return factoryGenogram;
    }

    /*
     * Loads the genogram from the clipboard.
     */
    public void doImport() throws Exception
    {
        // Loads the clipboard text as a genogram. Then only the directory part of the filename is
        // kept, so a later Save asks for a new name instead of overwriting the previous file.
        load(getClipboardText());
        fileNameToPath();
        setTitle(Preload.IMPORTED_FILENAME_TITLE);
    }

    /**
     * Adds the extension unless the name already has it or ends in a dot. For example, "tree"
     * becomes "tree.ggm", "tree.ggm" and "tree." stay as they are, and "tree.txt" becomes
     * "tree.txt.ggm".
     */
    private String fixFilename(String filename)
    {
        if (filename.endsWith(".ggm"))
            return filename;
        else if (filename.endsWith("."))
            return filename;
        else
            return filename + ".ggm";
    }

    /**
     * Keeps everything up to and including the last separator. For example, "/docs/a.ggm" becomes
     * "/docs/" and a directory such as "/docs/" stays the same. A name with no separator gives
     * lastIndexOf -1 and so an empty string. A null filename is left as it is.
     */
    private void fileNameToPath()
    {
        if (filename != null)
            filename = filename.substring(0, filename.lastIndexOf(FILE_SEPARATOR) + 1);
    }

    /**
     * The dialog starts from the current filename. A null answer means the user cancelled, and the
     * method returns false without writing.
     */
    public boolean doSave(String s) throws Exception
    {
        String f = querySaveFilename(filename);
        if (f == null)
            return false;

        f = fixFilename(f);
        // Any write error is replaced by a GenogramIOException carrying ERROR_SAVE, so the user
        // sees a short message instead of a stack trace.
        try
        {
            writeFile(f, s);
        }
        catch (Exception ex)
        {
            throw new GenogramIOException(Preload.ERROR_SAVE);
        }

        // update app state
        filename = f;
        // The filename and title change only after the write succeeds, so a failed save keeps the
        // previous name.
        setTitle(filename);

        return true;
    }

    /**
     * Saves to the current filename, or asks for one if only a path is known.
     * @throws GenogramIOException
     */
    public boolean doQuickSave(String s) throws Exception
    {
        // A trailing separator means only a directory is known, as after New, Import or Sample, so
        // this falls back to the Save dialog. The caller must pass a non-null filename;
        // onMenuClick checks for null before calling.
        if (filename.charAt(filename.length() - 1) == FILE_SEPARATOR)
            return doSave(s);

        String f = filename;

        // Overwrites the known file with no dialog; the filename and title stay as they are.
        try
        {
            writeFile(f, s);
            return true;
        }
        catch (Exception ex)
        {
            throw new GenogramIOException(Preload.ERROR_SAVE);
        }
    }

    /**
     * Returns the file text without loading it; the caller passes it to load. A null return means
     * the dialog was cancelled.
     */
    public String doOpen() throws Exception
    {
        String f = queryLoadFilename(filename);
        if (f == null)
            return null;

        f = fixFilename(f);
        // loadFile already sets filename and title on success, so the assignment below repeats
        // that state.
        String s = loadFile(f);

        // update app state
        filename = f;
        setTitle(filename);
        return s;
    }

    /**
     * Read errors become a GenogramIOException with ERROR_LOAD. The filename and title change only
     * when the read succeeds.
     */
    private String loadFile(String f) throws Exception
    {
        String s;
        try
        {
            s = readFile(f);
        }
        catch (Exception ex)
        {
            throw new GenogramIOException(Preload.ERROR_LOAD);
        }
        filename = f;
        setTitle();
        return s;
    }

    /**
     * Loads the sample genogram.
     */
    public void doSample()
    {
        try
        {
            // The sample counts as an unnamed document: the filename is cut to its directory and
            // the title shows the sample label.
            load("Genogram{unPVQj0NCb##_vSEpbQQg6fcAfwWkBTLH4cYifSj4XmOaIOHRh8NoCbI9M9LANQ52jhLAsbik5JxIIiMBPTPPqbbDtgLaDr_pvqxfVcPg_zvZjz3VVkzzzvvvzvzzy20W10t9jczkGfIb6fSf5j5VkOdtxrIbjGzAjFjLs7UN5tjr_OLU5JVBls3qnybADymcz9_6_89FOP3tJVS_B6WdsRlh_uPo33No7pNUjYMslirnV1llWFUPRkJ8QnJyx3#ZVylpAkedxjs5Pqhpw4BuQLR_ntzNi#dQQaIhDyrqg59lO9nkelQy9Ev47HjFCf3q#XsxTYmcuoNHsHNvUBVdsBspH6K__qZBfYBNPYt96_y3siGz6Je7SdAapDmZ#7F5RgExVo1itCEVflxI3wNLwV0Yc_Hgx#theT6Skd_T_sUAepNLNvlULNyrlAn_Iq3MhaFLXbbSDZsUmcja6iqqLUMoNVkvzlPkkoVG3tMl2QUFruyVhwOb7HMpeqXVYtlBUMyxdjWn5tnZhejln7ERodTs5iehCXS3hmcJ_FrBujtm7iT#NhZMtNzPsqCB9kgtpgRrf9UwbznE#9N#JV#c_PpjMopcOMxvrZE73kmVklMU_3N#p7yrcxStO6F#1HjcV8YQErwlXZ5Tet7TB_pSpDLERnu7cuw3z57zXbt#6vj#TEvv4aLTs_L6wJEMnHsIddDaENOb3RZNBdFMQHh8mdsMYRlbdxv3sQ#pv#6cOLcEOZ##Xqwq#pJyiAhu8xuwTwQOJqxzklwUXtRlndEx7idBkjjFJFvRwn7MdXzcKUtqs_OuJKo2dyNDQtEd96jpWo8qTSvyvcsCbhQA54i_#hwRxKOoRkrS56ybji_vDZVzC9KgFlohq#glUXHCa5EptytwSaK#t##JwsoPFRjYtG2JNvDxxAcs3phbPkWAkS0M_UNdt3Fs9V_uI_d7yIb6cA54RsgEwS5TUnt#qW6VBtGlmwN0DRwfwVKkFYgFdDFQRD#cDswYJVZltYesmwNvtamjdL6RJV3xyqnrIxD6zPSqXVikpqQwM53_5EgKcn6k#GJMEtcNzz6kTbw#3JOFFzcNg#Gc#k_cdoV6aLEFtZ#vSguh4FsTSt6RQWBBY7zmVOofdUww94tc1Em8bxOHbMQfvS#t9FK_lCEM#fbcEwx#nRucLJkA#MQih6tOby_Xf_zReZ8DuwZ#JlkK3hvz#cxRMtVqI7T#iwpVp9Ew2YxmVSs6VwtbmD7JqDeSBlgMB#H7EzTgxJZE_1D_KSwqMUrRFvwcp6tnAAfyKp_sxxW9Mp_bmeRsaVUzhondiqsx8nAdYt6#y1V#9yoRCb8FUrJFcBknRDY_vHHrfftudDRC1yJ_QyVvIMxx6y17boMd#8tLBLNvwUc59w#BchWglnPb#7h_zFVRhpHp_BzMwWwWRUdefWYlJV_lO38iLlZA_PHR_m7grfabL7tQ3jwK6tcLB#rcimt7H7F_b1SMXDDWscGwNxQj5uJl2FbFraugPU2hJsKVYqBiotlnh#ghMY21BnYXvOJD#TJRUZieBUzdUtsF5tSjz_it#cVnCpt9JSVlvS#zsI9lVErydlULjQQZh_Ej5MZ_cTbFXstMkjSpFjqwMwxwyGfSyI6gRBGg11E45_PbSEzszocJQ3Vn1GIIOtzJEuTMM8xqlNie2Dw0IpYmXfbqXIfF7FbAzfFz_UbDrfbsQ5lBb6btijxe6gum3ln6RumDaZygiF#ZkLlpofq2Iy5L6Ha79TvVzbJ8YEksrAYRwscVR98f0pogbPzaNKxSRVVVzSRVkPs_hhhNMXddb_kVU_c1TRxDRimcdIYUKMRkTno6qq9RZeXu7qHTrdCLcN5Dqy7jJi9Bok3V4dE49UAOVdnFrkQUIM7uEdxVpIOc5xxKzphZwuMbQrs3EgPbuqyOB#jrfcie1eiFWZ7R1Duc_tO19ldhKVspVtxAhmpEV1XU5EXT5Td9HVM8s3skL3Ql7jG56FFtCDT_dhoqyySJV_DioBlLCGNxCkDgcguK_fXkQkoy7OeCTOV2VPZdKyckz1cwi57qLWHAoJCtDLq_WNANHF0hKl4z09PxM7Ogci8z0_E5XUGN_GhCEq_F6Gf4vmuTW710E14e_P2MRCcFp6WCnaYJjv0AyKEdTgOkSqH4FvFnLs89R5KjD9hNdqEfYQnIROIosJN0ZSLYpmkF7tzYq77Mp9gBpH6LgbPE0#2SH0uoQGhPDeTyu0bUVvvHKrse#BuKy20W_LXiGuvfb2JXMXJ6uZ0m7fKmS60Y9ZYdi9JAcZifvywT30Tg5Y1XK7MaYPGQ7PKSfG6rckjKANgCm24CTHM5iY56VP6G6bVoY3pTN7dk7SCfn1uxBiL4S18V0wB2U3SaDUUsGzNq4eF2ZUi1jhT7qaYvIHrvcojTxI2KwhagrJvXffsVWCa9MeaYiaQHmZImN5IUXQI2DmmgRgR3eVFu4Bds9mMEOA2Z1iEXbV6pBDfjehaoJLemjIEQ2W_QWuHeDKBJcCj9_MG42W8DPp68av7YD963CK4i#mocMWWHbT5FPKZNMmIEavFoFR0Tu0PZmQ4h7QbQv6fe8SELzo8bAjEkb2wP5S74y#gfBAE9QNyAWn806hfBA6NsqOTn_3aWWP2hBQABCCPnFKl5vMgA24uzYkJ55pwUktJrZM8A3YIv8wwGf3HqtJKAlnjxtQceLdKuWtLXd2I3cgb7pGgD2cX0OcchZKvnkJlEIf2dGOCdrD6mdbC9_sk1o26hqXkfhd77bxqFd1H_AM889wdccDtDHPMCykJvjGJYANEoc5YeuEFOc8Ozd5c5eIDn4Kmc17PXHjW#ian0Z73K72hbQIgvoJcvqaQ14x0q_0O#ZmPLl6DNdeKyDTzm9OY6ZM16RcfrQ5Dqa8ch0920fMH3Xi0GH3FNX8Hm60eHcvC0PcJdPQTg1wfLKUP_cEkE8i3iNzo1JKgWDTzXJacz97EOC1skHIC8DzoPGdSY5AO32WDQwbp0dc7xoB_7Ob8OsgbNYXyoK2qpNnT7W5cZhB2hzGNzx1dOyof2oCWdEIfpW6kKVvfqpBfAYZNqpBEXY5Cl0MBfvmaAXh18HTWLq1rL0YHr3J7uta9SbNQD2JRao5AcdTzb8JT0BsBsVXan9MIXKJIPf4bQGsw5fdjIb#tdWm6EIW1h9dSN6EPFWp80Eh9dSNSPZ2n9wi1OB8O3X56RLIKSaDARwdGWB9i046NqatkBcivIpRMu_XCtma24CBQil7XrLs0nXFhmcAGk4kIUIMcEA5BPPwsdeC2pfVs0POWrsWr0IGtqAWsCT0TLmT40wVhMzyT9aj1wwPkd6aYmu1hrjNjjWfREpJs29z6JMSf9AKxdQCkc6NmYjZz8aSUgfnzcXDVMtjU7gciftuoy4ncw#Eu08OUf9i6urDCUN6M72ctW65qKEMeq5qMnP7W9vWbF2tmOpaSLzam1Hb4#2S1JYV6wDyejHSzHUOhUi1HQSTHsWYwmI__q99ayq9BCJdOEZyY8aD3AvnbHJkDREmvjKxztrF#mQfnr5nXBZPJenJN8xDLsxRVdvFH#44umNRfpk#oioVt78pyvFkOIFXhbpcFTZ7nnwAwmDU8xsbyinfI15E9aI71hIjHTtVvKkl0kqk_9_GZDQRIAX1kKyV29q8P5QWVkGRIcPltGHt4oeKUHRJ35b47CFgYWL4VLNakAuaEEP9dt6bV6YhAT1IzmBEfJrpzXuu8H6bwCJc0Z8uoYYQR4QcfhbIwV6DBIJr0fDKRoJCskxKAXr9SarljZ9OZYAOZ0in55LESz7YpE_rwFa9jD_C26#Q8I49fVi9j#kczwLL5gFLtqn#R5CkzvVP2rTToNaWMbIqVBSNmypsENDv7EarMVWHM#ynzGG_6XTYzsfKlul#pki_3ozI8bvlcPonJl_4#IWnY0CMMhDAQhLQV0HY6tlDMIZdW95oxWYAiVtQRkmz2LSZpTUzdnuw_GzL8kng#lETs8F4O7l#znzTq0kplxjyNmfPas6dMcZUQAyr31W040R5HNTxfA3ffFCPV1PyyLXJwYYg6KBLGbgqA#1HICUGZQeuv9RreQ8zD6#34il0GrGsp2ZhiXHsW4Ph3ATOY#FitwDvZrLvtNuQpD9TWuM3dAGo58eHRauvJj6Ht6n6WDnT2iSaBVMRaKkTPJjVygLUjwbsvLCy#asEbFS1fTm2R#YA#0tqmWmk0dHY4F8D9bMPM3A32618uUm7c2jFeJPmEHOc8q3jos4JZqB8f9#AxZa#Jr8zK4CdQOmDZpkPvaqouAeD#DwkKVozWnjcnut7o5X9SsaPxKlorQgaPAJUnAKjiZxOv5bWZaJ3ynPEi39EBedh1GYjBvvblY7ThBVvnTlBRiD21tz4_Z89dDesUcTRmfmZp7qlojAyOpBzoplOIt1_#IEXXaPEWcRHRt_J6bC6xtlrbVe_txMt#gcPZ1GG7WJ_GYA5wvEJV1FEh1KcZqOdH9AVuTabfPWtpdui8XetEafJWLiTJfsZcFpcxlrI5rstgYcwq5J4EF2kCGpclsHF6G1IQIOzKxteBES44o5okKxXQBr3Sgpc7pmm71YT4Yk9FLZdSvugyPgjrKdTsvOuvEailyPtsDIDNrdCTT8nUX5X0i8MRCeF_4ByKDKoQ0LbBQ0Z_cCAjKmt8u#T8PYIBbIVUHYZ3HZ0G_RrALdCFLJ4LgsN7my11RnQ1Zx_3M8OibDqdjafYsPMOyL9ai1_b5DMiM8QrunQeetJyMR8BGWIFt_QjL27egOv969yIqChk6wLJgiQ1R5#14cbokgxndj9NotMWaglCWjL9LNDmVhVIYAkXRvCbCPPBAXf5rQ7lk1o32V0S_NaA#Ijfnk6lHeo4aiN3L#kfwkfarWxEOVJui3kiSDfnQOenMXLW0i2DvdQuIrQiB#nuJWDD4iLooFTPRfTjD7kgrJ6VARvAr6ca8qFiJQ5L7vHDC2s315Bh_w5Lt#hLX0gkz1yR5Uifbx5kLMlX_5UGOtyEFVoZopCUJWB9rnEjl_Zkk_5ATXBO9ZSnlkyv47nXGQvhqC2SXkX6LrKS80nfP4u27L6XY0JM6sSHm#Qs8O0g71oeRU7bDj6qHRt8HOW736_g89M5es4GQFNYUcBIgTYYMHztFvWzSdU6Q8#T08mTmXTysu1DRanqZGb_yuiO2LcH6LKI_3lEbR3Z8TCmvPZpEuqgP5pDrwFW4Js9Ep#dIYn4LiluflqgqhtMpRBW4AcC1eWsrrFa2M3BlRNtbqKbRSL54vnnL5capPUQ3plwFCbxBY0cn6vmUgz4qaeFkSQYUMmQH0Mhcfvk0g4GdchVDm_WmGFbfE_l53gLBAbqqPVzNbqY1ZA7V08OhdD67iwz0ZcgPTx4suK5gUu5IFWS44qnzndq3YqHOEEpT98Pt0hiJeNMMs7zuYY3CI5rNlbX6Y7xCuG2ruWQsalgbC4uX7j4YXhOOdw4duMUTgXEKC7v3swfGsEp9gbNPtdxL#ZwgVd8exghZDOmOwWWbzs8hiEh#gM4yuiICgLjXNoyNo4cGKKhQFDTVgqSIVWlSSy7DIOvGFlRINR9C0gk3NAc5l0P7UfBEc81Zu3##OYOHYgeNoMYa7dhs1LRLxFnmluI3A1PJhgd#oEUHY5dlF#GEBundHFFGA89M5CdUXEtfvYs_peqqflKpfwInLMS0sMiZ2YXQBHVoHmIsyfDjeSpMSzOfGnm#cH8nPKBXyl6i23Tv6Jic9EXVa_pv39rXP_2oMRYDpSWQU49eqveuCwNbhyb5ALMfrXYzGa8fePMvof7fWJbGg80f2QryLbOcioMWtWmiv_Vix8bVc#MrtAGvX9v1a_ExCwGQQPNwZ4ov9Gw80ft3sDUQxQG_WMGOs2qRdiUr4nQOsRqWqcaV2X157k4a0PefLV5zP1vyVTVBbRj7igBCMrFeL4cjrhMzzOnEcixqyqca4XWj31djYwRqogqRImLCiT4Wjt3MTUCMTnGR8CP2zsLhC5EgcW8N6q8pqDiI1BdB6xjej3Mps7aPB0M4rm9STlxRgBhUmkwAaQAQ3sEqE2pExTxYfgOHkSGdPihLvWL8IYirok2Pix4XSG8of7ixrOixF1TYmaRlRN#gCdokzXnkMh4xS89sbMsb7ZTZ6o3X8lUmknmOt7XncPk70DQN_xQqEASnIjRNPvBVucdcb5kUUW#hlx3gGVT#V#K7qZDILN7Vtj8#4LXTiategBPIMb8gV7JwYNmIuHnwPxE_vWKn#WUSSSLJdgfu_sUNTOoO5occj1A4YCTUHX4h0MwnPjE6JuoNpe5vAkAJaSk#FmgFpJfqnszpP8cpmdDXyRrYfupmKb0x7XO_igt6r7fC59dpiqsbVRAFVfR#PcISuBoadZ8XAKJrElkIugexxGX#tgDBH1yL6iyywJG9Z1M#9iNWWTGDXDFeROMPFMJ8OqZmmCoH_OXnHP6AopyqFlnEvAs0X98YWzKV5fvA_ymLM3pA_E0MhUOGpJuqrA1NXhyIrzMgmTAIZD#ZSWgp#VlZHPw6aw2uNDIoZmAfxgBP2KIom_VxbKr#0CljoJloDVQ#v6L3rRJ3AE4Mh18qRa6EAh66RliBHZkV9idLEbgk8SzC6P3sqOqrrOasPzZB8lPariFKcvLmt9L642FuhJnWzXqPnWcpAGrQlfblgVHnY1ZlNtVqal3wnhBHb0outKpc3wzrTdj_ziEfzglDwgfILhclHPKXgcAVj2ILS3DGk0mZ6wUGrJqpfuiNVIY9NvzZ8uVFqMedlRONd3RwKfGFV3NV1PKfIvOyAYvOOq_K6qp378W7dymLITYspHT4pYhK0x6q#0hIFUbZ4#ai2xLtKFhm1oHrfbKzlGQKcXdripUNpAaYdQ4xUMVrQ#v2JfSV2KNudFWkitZ_f0rs2K4mUaUEAdZYrO1z5qRJy97Euu6ml6IaVKpob7ZJNkmRL0xbVzJWM7dNrGOoQ70q12pfxT3FIvhn#DTzyutbXZ5dzQIEZM6s063d9mo9bt36#bC6EGCC4cAqWtuGdoIV_ZTTihVHkkH8_s7MgNjNHwbprdY5ygYJejd7GwbJDUKakoBDaMkCqRNMN3qBo4xhxldpLOJdxwxob9VKsN0EidAE#lE9p771OmPnMD2Tbz2wmeGlyhPpK4fFOapuiVjrhp6BU__JiKeaTdlYR#Z3TKUvQOLC_7vgNUQFVRq5cZtS_JaQgcTjmQsr2cHWk9#Rvwm5tY25nwHQOWZwWV94#Rev2ne9eN8uF9e64YQw5DIGfnDgB1npYaQSEdE6ERBnRgb6PwipV#mjG8k5qRxlz1XY#MwB8rqV1xw8m_EBlODRjnuvDnLAoX8u5LfjTe3Va6AIUUmW781xbQV7Dm7vbCmVpCpCxJUMDPLRLQR##KCftWJZYutGu_ZUEyA1xjJgB2R8K4cJFfxmxkQ6UNG0JuL0SF4YxrpQS50b6P8iPJHOElfkxDLhMQafMW_9WxZGSVe7lhdPgu3Z8RAwsaGm#L4o_aDwjKje_U9DhZLZFjLPnKp4JU32sF8_3wPFzrmRtGNUgZKUwGk9nOGuVeMUg#CUwT0slqnZw5DYHfHQsyj6JncElH2slqzZrIZwnen60sFTrV1z#rYzQyt#bEyjOWvp6ZzqfF1KR32M2ucodLxC4mPtyfNNTckh8RuG9f4M#IvN2IkdrpE#t2lDkkSSRfSSN89672VTQwu9oCXfEz7g7Xe#UHZOKQaXS3cYSTL91xdFi1jq8JYbEk0DYGq8BLqFrtcyNbqknqtEeuZWnkNmV3zOLmyJQMDLJHsUssY96gg0NSYuP8y_3hpQbQExV1lTTESH1EeK8r#SELBExLAraM#AJYWEH2l4XubzY2neKu6rTgfPkIgjANF#UGmVbMAa9FGduXNZGyQr3UsjYLTF9jBcEuDL16xfZUJF6yvbN5E7_kgMLMAFdHYi0ikH2sRJv3Wwt245#7xXRkL3tJgCfWtvM2seMoAKJCO5hUYEDa97sjq9#xmP2OmbtbkgGot1erjnmSsJgfXRUH5EKXohjp2d8No2qJ66OhhuitfOdQ6pTmqeKN3PtU3hx_ZwN7OgIg#go19UFeilvH1byf6iklZ0pNaCOiQ5zAYSB9SwFdBwL4nS636Lwec#ANgDyyEfjS58pRSLXBo9itkGHw1cFLCqT3XH0QS4IPClXZHn#UXmu1gThtqquyeeHhuSoraKmPeN8CtIJIMw7ECNBvPBI8#WQ3cnAqevSoFaabcuHB6dK8xibh7I6Evd_mYRZ7gF3Mtl_4xLZP6eagrHf7K70H#o6_2S8KTFQsMIT#0ZECp1pe5Hh7YYHC1nDOUP9q0CHxSXvvfRkLQopI5MbvSDpRpdsUU#NBTV4GD5jnrRVz7gXag3kYx2GRdW9cL##hMkKC9DBdTfuqTaa7Oj8SqDAXPAevHSONCsKpB0kQKPBtZSa7qfauCel9C7tY6lPQ52qNR1yH0T7NOT_gJKhqhCpBIUu6KL9u2qDPp0XUnqwb6fMFvaiOUo92PU39q0ieNqtYa7kugcFkn6npTG_hYXUQ3OzNBzH_j2miYvzZG3W#zcmapOMNJsnZtuZXCN#bPUX3bAsu#AsFtEcLQ3S2V6GbmyG0fVd9Cd2pok1EBoS9AB_#iinpzedQ4fn1Cq1eA4QIGZ3ba551saFBSc9jOG07CK_Oi1mkIEGrwYKtbS#uFvE9fy0ApgwszLafWdPmXTffxtUY6CLEA2tIQc_vAC3Cm8Cq3#3Jh7UI8CFBWv2i57sqBwBC5XhFDpVR2t13B23T2ECRrIVqNa6sAOUj9q0iJR2r4ox282bVEilW0Cxr6ejV6mboSJoq0TGRctBoPmdXvdqHFLVfO##UKcgLQqE2zu4n3KVg9YBmpujDDUW1FczTvWv4qZjnN6JRyoQ_0rDTgsu3gskt05#_03w4Ay2}");
            fileNameToPath();
            setTitle(Preload.SAMPLE_FILENAME_TITLE);
        }
        catch (Exception ex)
        {
            showException(ex);
        }
    }

    /**
     * Loads a new genogram.
     */
    public void doNew()
    {
        try
        {
            // A failed load of the default is only reported; the filename and title are still
            // reset for a new document.
            load(defaultGenogram);
        }
        catch (Exception ex)
        {
            showException(ex);
        }
        fileNameToPath();
        setTitle(Preload.NEW_FILENAME_TITLE);
    }

    /*
     * Called when the clipboard contents have changed.
     */
    public void onClipboardChange()
    {
        // Paste depends on whether the clipboard holds text, so the edit items are refreshed
        // first.
        enableCutAndPaste();

        String clipboard = getClipboardText();
        boolean canImport = false;

        // The cheap prefix check runs before a full parse. Import is enabled only if the whole
        // clipboard text parses as a Blob, and parse errors just leave it disabled.
        if (clipboard != null && clipboard.indexOf(Blob.PREFIX) >= 0)
        {
            try
            {
                new Blob(clipboard);
                canImport = true;
            }
            catch (Exception ex)
            {
                // ignore the exception and disable the menu item
            }
        }

        setMenuEnabled(Framework.MENU_FILE_IMPORT, canImport);
        setButtonEnabled(Framework.BUTTON_TASK_IMPORT, canImport);
    }

    /*
     * Returns the clipboard text, or null if the clipboard does not
     * contain any text.
     */
    public String getClipboardText()
    {
        // Clipboard content that is not a String, such as an image, gives null.
        Object data = clipboard.get();

        if (data instanceof String)
            return (String)data;

        return null;
    }

    /*
     * Puts the given string on the clipboard.
     */
    public void putClipboardText(String s)
    {
        clipboard.put(s);
    }

    /**
     * Called once the application has started.
     */
    public void onStart()
    {
        // Sets the first control states after the platform window is ready.
        updateGUI();
    }

    /**
     * Called whenever the focus changes.
     */
    public void onFocusChange(int previousId, boolean isDeselect)
    {
        // Operations is told about the focus change first, so updateGUI reads the new selection
        // state.
        Operations.onFocus(previousId, isDeselect);
        updateGUI();
    }

    /**
     * Central refresh run after most events. ScrollManager tracking, the Operations view update
     * and mark run first, so the flags below read the state that was just updated.
     */
    private void updateGUI()
    {
        ScrollManager.track();
        Operations.updateView();
        Operations.mark();

        // When the document equals the default genogram, New would reload the same document, so
        // New is disabled.
        boolean isDefault = defaultGenogram.equals(getCurrentGenogram());
        // Save is disabled only when the document equals the factory genogram but differs from the
        // default. For example, if default, factory and current are all the same, isDefault is
        // true and Save stays enabled.
        boolean changesToState = !factoryGenogram.equals(getCurrentGenogram());
        boolean hasDocument = !Operations.isEmpty();
        boolean hasSelection = getZoomedSelectedRange() != null;
        boolean canUndo = Operations.canUndo();
        boolean canRedo = Operations.canRedo();
        boolean canFormat = Operations.canFormat();
        boolean canDelete = Operations.canDelete();

        // update button and menu bar
        setMenuEnabled(Framework.MENU_FILE_NEW, !isDefault);
        setButtonEnabled(Framework.BUTTON_TASK_NEW, !isDefault);
        setMenuEnabled(Framework.MENU_FILE_SAVE, changesToState || isDefault);
        setButtonEnabled(Framework.BUTTON_TASK_SAVE, changesToState || isDefault);
        setMenuEnabled(Framework.MENU_FILE_EXPORT, hasDocument);
        setButtonEnabled(Framework.BUTTON_TASK_EXPORT, hasDocument);
        setMenuEnabled(Framework.MENU_EDIT_SNAPSHOT, hasDocument);
        setButtonEnabled(Framework.BUTTON_TASK_SNAPSHOT, hasDocument);
        // The Print label says whether only the selection or the whole document will print,
        // matching the choice made in onMenuClick.
        setMenuText(Framework.MENU_FILE_PRINT, hasSelection ? Preload.MENU_PRINT_SELECTION : Preload.MENU_PRINT);
        setMenuEnabled(Framework.MENU_FILE_PRINT, hasDocument);
        setButtonEnabled(Framework.BUTTON_TASK_PRINT, hasDocument);
        setMenuEnabled(Framework.MENU_EDIT_SELECT_ALL, hasDocument);
        setMenuEnabled(Framework.MENU_VIEW_CENTER, hasDocument);
        setButtonEnabled(Framework.BUTTON_TASK_CENTER, hasDocument);
        setMenuEnabled(Framework.MENU_EDIT_UNDO, canUndo);
        setButtonEnabled(Framework.BUTTON_TASK_UNDO, canUndo);
        setMenuEnabled(Framework.MENU_EDIT_REDO, canRedo);
        setButtonEnabled(Framework.BUTTON_TASK_REDO, canRedo);

        // For example, at mZoomState 3 Zoom In is disabled, and at -2 Zoom Out is disabled.
        setMenuEnabled(Framework.MENU_VIEW_ZOOM_IN, (mZoomState < ZOOM_MAX));
        setButtonEnabled(Framework.BUTTON_TASK_ZOOM_IN, (mZoomState < ZOOM_MAX));
        setMenuEnabled(Framework.MENU_VIEW_ZOOM_OUT, (mZoomState > ZOOM_MIN));
        setButtonEnabled(Framework.BUTTON_TASK_ZOOM_OUT, (mZoomState > ZOOM_MIN));

        // update edit properties and edit bar
        setButtonEnabled(Framework.BUTTON_TASK_ERASE, canDelete);
        // Align Row and Align Column act on the current selection, so they need one.
        setMenuEnabled(Framework.MENU_EDIT_ALIGN_COLUMN, hasSelection);
        setMenuEnabled(Framework.MENU_EDIT_ALIGN_ROW, hasSelection);
        setMenuEnabled(Framework.MENU_EDIT_FORMAT, canFormat);
        setButtonEnabled(Framework.BUTTON_TASK_FORMAT, canFormat);

        // Page margins are redrawn last, after the document range may have changed because of the
        // event.
        enableCutAndPaste();
        enableLink();
        updateMargins();
    }

    /**
     * Enables or disables appropriate Cut, Copy, and Paste items based
     * on the current focused element or text field.
     */
    public void enableCutAndPaste()
    {
        // A record text field counts as focused only if the record view exists and has a focus
        // index of 0 or more. Text cut, copy and paste apply only in that case.
        boolean recordFocused = getRecordView() != null && getRecordView().getFocusIndex() >= 0;
        boolean textSelected = recordFocused && getRecordView().isTextSelected();
        boolean clipboardText = recordFocused && getClipboardText() != null;
        // Delete follows the focused field's own rule when a record field is focused; otherwise it
        // follows whether Operations has deletable elements.
        boolean canDelete = recordFocused ? getRecordView().canDelete() : Operations.canDelete();
        boolean elementSelected = !recordFocused && getZoomedSelectedRange() != null;

        // cut, copy, and paste edit menu items
        setMenuText(Framework.MENU_EDIT_CUT, textSelected ? Preload.MENU_CUT_TEXT : Preload.MENU_CUT);
        // Copy is labelled for text when text is selected, for an image when diagram elements are
        // selected with no record focus, and generically otherwise.
        setMenuText(Framework.MENU_EDIT_COPY, textSelected ? Preload.MENU_COPY_TEXT : (elementSelected ? Preload.MENU_COPY_IMAGE : Preload.MENU_COPY));
        setMenuText(Framework.MENU_EDIT_PASTE, clipboardText ? Preload.MENU_PASTE_TEXT : Preload.MENU_PASTE);
        // Cut and Paste are enabled only while a record field is focused, which the Cut and Paste
        // cases in onMenuClick rely on when they call getRecordView directly.
        setMenuEnabled(Framework.MENU_EDIT_CUT, textSelected);
        setMenuEnabled(Framework.MENU_EDIT_COPY, textSelected || elementSelected);
        setMenuEnabled(Framework.MENU_EDIT_PASTE, clipboardText);
        setMenuEnabled(Framework.MENU_EDIT_DELETE, canDelete);
    }

    /**
     * Enables or disables the link menu item.
     */
    public void enableLink()
    {
        // Link is enabled only when Operations reports that the current state can start a link.
        boolean canLink = Operations.canLink();
        setMenuEnabled(Framework.MENU_TEXT_LINK, canLink);
    }

    /**
     * Handles a menu click event.
     */
    public void onMenuClick(int id, int modifiers)
    {
        // Menus gets the first chance at the click. If it reports the id as handled, the switch is
        // skipped.
        if (Menus.onMenuClick(id, modifiers))
        {
            updateGUI();
            return;
        }

        // Exceptions from any case are shown in a popup. updateGUI then still runs, except for the
        // early returns after a refused discard or a cancelled Open.
        try
        {
            switch (id)
            {
            // Each document-replacing action first asks whether unsaved changes may be dropped.
            // New also rebuilds mConfig because the default genogram brings its own config.
            case Framework.MENU_FILE_NEW:
                if (!confirmDiscard())
                    return;
                doNew();
                originalGenogram = getCurrentGenogram();
                onConfigChange();
                break;

            case Framework.MENU_FILE_OPEN:
                if (!confirmDiscard())
                    return;
                // Only the dialog and file read happen in doOpen; the text is loaded here and the
                // result becomes the new unchanged baseline.
                String s = doOpen();
                if (s == null)
                    return;
                load(s);
                originalGenogram = getCurrentGenogram();
                break;

            case Framework.MENU_FILE_SAVE:
                // With a known filename, Save writes in place. Without one, control falls through
                // to Save As and its dialog. Either way the baseline moves only when the save
                // reports success.
                if (filename != null)
                {
                    if (doQuickSave(Operations.getCurrentGenogram().toString()))
                        originalGenogram = getCurrentGenogram();
                    break;
                }
                // else, fall through...
            case Framework.MENU_FILE_SAVE_AS:
                if (doSave(Operations.getCurrentGenogram().toString()))
                    originalGenogram = getCurrentGenogram();
                break;

            case Framework.MENU_FILE_IMPORT:
                if (!confirmDiscard())
                    return;
                doImport();
                originalGenogram = getCurrentGenogram();
                break;

            case Framework.MENU_FILE_EXPORT:
                // Exports the current document as genogram text to the clipboard, the same format
                // doImport reads back.
                putClipboardText(getCurrentGenogram().toString());
                break;

            case Framework.MENU_FILE_SAMPLE:
                if (!confirmDiscard())
                    return;
                doSample();
                originalGenogram = getCurrentGenogram();
                break;

            case Framework.MENU_FILE_CONFIGURE:
                doConfig();
                break;

            case Framework.MENU_FILE_PAGE_SETUP:
                doPageSetup();
                break;

            case Framework.MENU_FILE_PRINT:
                // Prints the selection when one exists; otherwise it prints the whole zoomed
                // document range with isSelection false.
                Rectangle range = getZoomedSelectedRange();
                boolean isSelection = true;
                if (range == null)
                {
                    range = getZoomedDocumentRange();
                    isSelection = false;
                }
                doPrint(range, isSelection);
                break;

            case Framework.MENU_FILE_EXIT:
                doMenuExit();
                break;

            case Framework.MENU_EDIT_UNDO:
                Operations.undo();
                break;

            case Framework.MENU_EDIT_REDO:
                Operations.redo();
                break;

            case Framework.MENU_EDIT_CUT:
                // Cut and Paste are enabled only while a record field is focused, so the record
                // view is present when these cases run.
                getRecordView().textCut();
                break;

            case Framework.MENU_EDIT_COPY:
                // Copies text if a focused record field has selected text; otherwise it takes a
                // snapshot of the selected diagram range.
                if (getRecordView() != null &&
                    getRecordView().getFocusIndex() >= 0 &&
                    getRecordView().isTextSelected())
                {
                    getRecordView().textCopy();
                }
                else
                {
                    doSnapshot(getZoomedSelectedRange(), true);
                }
                break;

            case Framework.MENU_EDIT_PASTE:
                getRecordView().textPaste();
                break;

            case Framework.MENU_EDIT_DELETE:
                // Deletes text in a focused record field; otherwise it deletes the selected
                // diagram elements.
                if (getRecordView() != null &&
                    getRecordView().getFocusIndex() >= 0)
                {
                    getRecordView().textDelete();
                }
                else
                {
                    Operations.deleteSelectedElements();
                }
                break;

            case Framework.MENU_EDIT_SELECT_ALL:
                Operations.selectAll();
                break;

            case Framework.MENU_EDIT_SNAPSHOT:
                // Snapshots the whole document only when a document range exists.
                Rectangle r = getZoomedDocumentRange();
                if (r != null)
                {
                    doSnapshot(r, false);
                }
                break;

            case Framework.MENU_VIEW_CENTER:
                ScrollManager.center();
                break;

            case Framework.MENU_VIEW_ZOOM_IN:
                // Clearing marginState before the zoom means the next updateMargins does not try
                // to erase margins at coordinates from the old zoom level; it only draws margins
                // for the new range.
                mZoomState++;
                marginState = null;
                ScrollManager.onZoom();
                break;

            case Framework.MENU_VIEW_NO_ZOOM:
                mZoomState = 0;
                marginState = null;
                ScrollManager.onZoom();
                break;

            case Framework.MENU_VIEW_ZOOM_OUT:
                mZoomState--;
                marginState = null;
                ScrollManager.onZoom();
                break;

            case Framework.MENU_EDIT_ALIGN_ROW:
                Operations.alignY();
                break;

            case Framework.MENU_EDIT_ALIGN_COLUMN:
                Operations.alignX();
                break;

            case Framework.MENU_EDIT_FORMAT:
                Operations.format();
                break;

            case Framework.MENU_TEXT_LINK:
                // The link starts first, and the prompt then lets the user cancel it. Cancel sends
                // an Escape key press to Operations to abort the pending link.
                Operations.startLink();
                int response = doPopupMessage(Preload.PROMPT_LINK, STYLE_OK_CANCEL);
                // if canceled, abort the link
                if (response == RESPONSE_CANCEL)
                    Operations.onKeyPress(Framework.KEYBOARD_ESCAPE);
                break;

            case Framework.MENU_HELP_TOPICS:
                doHelp();
                break;

            case Framework.MENU_HELP_TUTORIAL:
                doTutorial();
                break;

            case Framework.MENU_HELP_ABOUT:
                doAbout();
                break;

            default:
                break;
            }
        }
        catch (Exception ex)
        {
            showException(ex);
        }

        updateGUI();
    }

    /**
     * Starts a link with no prompt, then refreshes the controls.
     */
    public void startLink()
    {
        Operations.startLink();
        updateGUI();
    }

    /**
     * Handles a button click event.
     */
    public void onButtonClick(int id)
    {
        // Buttons gets the first chance at the click, as Menus does in onMenuClick.
        if (Buttons.onButtonClick(id))
        {
            updateGUI();
            return;
        }

        try
        {
            switch (id)
            {
            // Most task buttons forward to the matching menu id, so both paths share one behavior;
            // onMenuClick refreshes the GUI, and this method refreshes it again after the switch.
            case Framework.BUTTON_TASK_NEW:
                onMenuClick(Framework.MENU_FILE_NEW, 0); break;
            case Framework.BUTTON_TASK_OPEN:
                onMenuClick(Framework.MENU_FILE_OPEN, 0); break;
            case Framework.BUTTON_TASK_SAVE:
                onMenuClick(Framework.MENU_FILE_SAVE, 0); break;
            case Framework.BUTTON_TASK_IMPORT:
                onMenuClick(Framework.MENU_FILE_IMPORT, 0); break;
            case Framework.BUTTON_TASK_EXPORT:
                onMenuClick(Framework.MENU_FILE_EXPORT, 0); break;
            case Framework.BUTTON_TASK_SNAPSHOT:
                onMenuClick(Framework.MENU_EDIT_SNAPSHOT, 0); break;
            // Unlike the Print menu, this button prints the whole document straight away with no
            // dialog and ignores any selection.
            case Framework.BUTTON_TASK_PRINT:
                doQuickPrint(getZoomedDocumentRange(), false); break;
            case Framework.BUTTON_TASK_UNDO:
                Operations.undo(); break;
            case Framework.BUTTON_TASK_REDO:
                Operations.redo(); break;
            case Framework.BUTTON_TASK_CENTER:
                ScrollManager.center(); break;
            case Framework.BUTTON_TASK_FORMAT:
                Operations.format(); break;
            case Framework.BUTTON_TASK_ERASE:
                Operations.deleteSelectedElements(); break;
            case Framework.BUTTON_TASK_ZOOM_IN:
                onMenuClick(Framework.MENU_VIEW_ZOOM_IN, 0); break;
            case Framework.BUTTON_TASK_NO_ZOOM:
                onMenuClick(Framework.MENU_VIEW_NO_ZOOM, 0); break;
            case Framework.BUTTON_TASK_ZOOM_OUT:
                onMenuClick(Framework.MENU_VIEW_ZOOM_OUT, 0); break;
            // drawing tools: exactly one of these buttons stays pushed
            case Framework.BUTTON_TOOL_SELECTION:
            case Framework.BUTTON_TOOL_FIGURE:
            case Framework.BUTTON_TOOL_RELATIONSHIP:
            case Framework.BUTTON_TOOL_HOUSEHOLD:
            case Framework.BUTTON_TOOL_FAMILYTAG:
            case Framework.BUTTON_TOOL_LABEL:
                setButtonPushed(Framework.BUTTON_TOOL_SELECTION, (id == Framework.BUTTON_TOOL_SELECTION));
                setButtonPushed(Framework.BUTTON_TOOL_FIGURE, (id == Framework.BUTTON_TOOL_FIGURE));
                setButtonPushed(Framework.BUTTON_TOOL_RELATIONSHIP, (id == Framework.BUTTON_TOOL_RELATIONSHIP));
                setButtonPushed(Framework.BUTTON_TOOL_HOUSEHOLD, (id == Framework.BUTTON_TOOL_HOUSEHOLD));
                setButtonPushed(Framework.BUTTON_TOOL_FAMILYTAG, (id == Framework.BUTTON_TOOL_FAMILYTAG));
                setButtonPushed(Framework.BUTTON_TOOL_LABEL, (id == Framework.BUTTON_TOOL_LABEL));
                // The pushed button id is passed straight to Operations as the tool id.
                Operations.setTool(id);
                break;
            case Framework.BUTTON_EDIT:
                // This button hides the edit panel by passing false.
                showEditPanel(false); break;
            default:
                break;
            }
        }
        catch (Exception ex)
        {
            showException(ex);
        }
        updateGUI();
    }

    /*
     * Deselects all elements.
     */
    public void onDeselectAll()
    {
        // Clears the selection, then refreshes controls that depend on it.
        Operations.deselectAll();
        updateGUI();
    }

    public void onKeyPress(int keyCode)
    {
        // Every key goes to Operations, then the controls are refreshed.
        Operations.onKeyPress(keyCode);
        updateGUI();
    }

    public void onMouseEvent(int id, int x, int y)
    {
        Rectangle r;

        // A right-button press gets a zero-size rectangle at the raw viewport point. All other
        // events are converted by ScrollManager into a document-space rectangle.
        if (id == Framework.MOUSE_DOWN_RIGHT)
            r = new Rectangle(x, y, 0, 0);
        else
            r = ScrollManager.viewportPointToDocumentRectangle(x, y);

        Operations.onMouseEvent(id, r);
        // Controls are refreshed only on button release, so moves and drags do not trigger a full
        // updateGUI each time.
        if (id == Framework.MOUSE_UP)
            updateGUI();
    }

    public void onViewportResize(int w, int h)
    {
        // A width or height of zero or less is ignored, so ScrollManager never receives an empty
        // viewport.
        if (h <= 0)
            return;
        if (w <= 0)
            return;
        ScrollManager.onViewportResize(w, h);
    }

    /**
     * Scroll and document-size changes go straight to ScrollManager, which owns the viewport
     * geometry.
     */
    public void onViewportScroll(int x, int y)
    {
        ScrollManager.onViewportScroll(x, y);
    }

    public void onDocumentResize(Rectangle documentRange, Rectangle contentRange)
    {
        ScrollManager.onDocumentResize(documentRange, contentRange);
    }

    /**
     * Both range getters return null when there is no document or no selection; callers such as
     * the Print case check for null.
     */
    public Rectangle getZoomedDocumentRange()
    {
        return ScrollManager.getZoomedDocumentRange();
    }

    public Rectangle getZoomedSelectedRange()
    {
        return ScrollManager.getZoomedSelectedRange();
    }

    /*
     * Returns true if the current genogram has no unsaved changes.
     */
    public boolean canDiscard()
    {
        // With no baseline recorded yet, the document may be replaced freely.
        return originalGenogram == null || originalGenogram.equals(getCurrentGenogram());
    }

    /*
     * Returns true if the current genogram may be replaced, asking the
     * user whether to save any unsaved changes first.
     */
    public boolean confirmDiscard()
    {
        // Unchanged documents are replaced without a prompt. Otherwise No discards, Cancel keeps
        // the document, and any other answer saves. The save result is returned, so a cancelled
        // Save dialog also stops the replacing action.
        if (canDiscard())
            return true;

        switch (doPopupMessage(Preload.QUERY_SAVE, STYLE_YES_NO_CANCEL))
        {
        case RESPONSE_NO:
            return true;
        case RESPONSE_CANCEL:
            return false;
        default:
            try
            {
                return doSave(getCurrentGenogram().toString());
            }
            catch (Exception ex)
            {
                showException(ex);
                return false;
            }
        }
    }

    //-------------------------------------------------------
    //
    // Graphics methods
    //
    //-------------------------------------------------------

    /**
     * Paints the document and the page margins.
     */
    public void paint(Graphics g, boolean ignoreAlpha)
    {
        // Margins are drawn after the document so they appear on top of it.
        Operations.onPaint(g, ignoreAlpha);
        toggleMargins(g);
    }

    /**
     * Repaints the given viewport range.
     */
    public void repaint(Rectangle viewportRange)
    {
        // Viewport repainting is delegated to ScrollManager, which maps viewport ranges to the
        // document.
        ScrollManager.repaint(viewportRange);
    }

    /*
     * Repaints the entire GUI.
     */
    public void repaintAll()
    {
        ScrollManager.repaintAll();
    }

    //-------------------------------------------------------
    //
    // Miscellaneous methods
    //
    //-------------------------------------------------------

    int getZoomState()
    {
        return mZoomState;
    }

    public int getStringWidth(Properties p, int record, String s)
    {
        // Text widths are measured with the viewport's graphics so layout matches what is drawn on
        // screen.
        return getViewportGraphics().getStringWidth(p, record, s);
    }

    public void onTextChange(int style, String s)
    {
        // The GUI is refreshed only when Operations reports that the text change had an effect.
        if (Operations.onTextChange(style, s))
            updateGUI();
    }

    /**
     * Called when the print area changes.
     *
     * @param w width of the page
     * @param h height of the page
     * @param f scaling factor
     */
    public void setPrintPageSize(int w, int h, int f)
    {
        // Margins under the old page size are removed first, and the new ones are drawn after the
        // fields change. Reversing this order would leave the old grid on screen.
        Graphics g = getViewportGraphics();
        toggleMargins(g);
        pageWidth = w;
        pageHeight = h;
        pageScale = f;
        toggleMargins(g);
    }

    /**
     * Returns the number of pages required to print the given range.
     */
    public int getPageCount(Rectangle range)
    {
        // Rounded-up division counts the pages across and down. For example, width 250 at scale 2
        // with pageWidth 300 gives (500 + 299) / 300 = 2, and height 100 at scale 2 with
        // pageHeight 400 gives 1, so 2 pages in total. pageWidth and pageHeight must be set first,
        // or the division fails.
        int scX = (range.width() * pageScale + pageWidth - 1) / pageWidth;
        int scY = (range.height() * pageScale + pageHeight - 1) / pageHeight;
        return scX * scY;
    }

    /*
     * Paints the page'th page of the range.
     * The 1st page has page number 1, etc.
     */
    public void printPage(Rectangle range, boolean ignoreAlpha, DeviceGraphics dg, int page)
    {
        // Uses the same page grid as getPageCount. In a direction that fits on one page, the range
        // is centered. For example, width 100 at scale 2 on pageWidth 300 gives scX 1 and offsetX
        // (300 - 200) / 2 = 50.
        int scX = (range.width() * pageScale + pageWidth - 1) / pageWidth;
        int scY = (range.height() * pageScale + pageHeight - 1) / pageHeight;
        int offsetX = (scX > 1) ? 0 : (pageWidth - range.width() * pageScale) / 2;
        int offsetY = (scY > 1) ? 0 : (pageHeight - range.height() * pageScale) / 2;

        // Page numbers run row by row from 1. For example, with scX 3, page 5 is column 1, row 1.
        int x = (page - 1) % scX;
        int y = (page - 1) / scX;

        // The graphics origin is the range corner in page units plus this page's offset in the
        // grid, minus the centering offset, so each page draws its own part of the document.
        Graphics g = new Graphics(dg, range.p1.x * pageScale + x * pageWidth - offsetX,
                                      range.p1.y * pageScale + y * pageHeight - offsetY);

        paint(g, ignoreAlpha);
    }

    /*
     * Handles an exception in a standard way: genogram I/O errors show
     * their message, other exceptions show their stack trace.
     * @param ex the exception to handle
     */
    public void showException(Exception ex)
    {
        // I/O errors already carry a message meant for the user. Any other exception is shown with
        // its full stack trace, captured into a string.
        String message;
        if (ex instanceof GenogramIOException)
            message = ex.getMessage();
        else
        {
            StringWriter result = new StringWriter();
            PrintWriter printWriter = new PrintWriter(result);
            ex.printStackTrace(printWriter);
            message = result.toString();
        }
        doPopupMessage(message, STYLE_OK);
    }

    private void toggleMargins(Graphics g)
    {
        // Nothing is drawn when no margin range is set, or while the page size is unknown, which
        // also avoids dividing by a zero pageScale.
        if (marginState == null)
            return;

        if (pageScale == 0) // page size not set yet
            return;

        // Counts pages across and down with the same rounded-up division used for printing, so the
        // on-screen grid matches the printed pages.
        int scX = (marginState.width() * pageScale + pageWidth - 1) / pageWidth;
        int scY = (marginState.height() * pageScale + pageHeight - 1) / pageHeight;

        // A document that fits on one page gets no grid lines.
        if (scX == 1 && scY == 1)
            return;

        // Centering offsets are used only in a direction that fits on a single page, matching
        // printPage.
        int offsetX = (scX > 1) ? 0 : (pageWidth - marginState.width() * pageScale) / 2;
        int offsetY = (scY > 1) ? 0 : (pageHeight - marginState.height() * pageScale) / 2;

        // draw the margins in the coordinate system of the canvas
        for (int i = 0; i <= scX; i++)
            g.drawMargin(new Point(marginState.p1.x + (i * pageWidth - offsetX) / pageScale,
                                   marginState.p1.y - offsetY / pageScale),
                         new Point(marginState.p1.x + (i * pageWidth - offsetX) / pageScale,
                                   marginState.p1.y + (scY * pageHeight - offsetY) / pageScale));

        // The grid has scX + 1 vertical and scY + 1 horizontal lines, converted to document units
        // by dividing by pageScale. For example, width 250, height 100, scale 2, page 300 by 400
        // gives scX 2, scY 1 and offsetY 100. Vertical lines then sit at p1.x + 0, 150 and 300,
        // and horizontal lines at p1.y - 50 and p1.y + 150.
        for (int i = 0; i <= scY; i++)
            g.drawMargin(new Point(marginState.p1.x - offsetX / pageScale,
                                   marginState.p1.y + (i * pageHeight - offsetY) / pageScale),
                         new Point(marginState.p1.x + (scX * pageWidth - offsetX) / pageScale,
                                   marginState.p1.y + (i * pageHeight - offsetY) / pageScale));
    }

    private void updateMargins()
    {
        // Nothing changes when there was no document before and there is none now.
        Rectangle document = getZoomedDocumentRange();
        if (document == null && marginState == null)
            return;

        // Margins are left alone when the document range has the same corners as the range they
        // were drawn for.
        if (document != null && marginState != null &&
            document.p1.x == marginState.p1.x &&
            document.p1.y == marginState.p1.y &&
            document.p2.x == marginState.p2.x &&
            document.p2.y == marginState.p2.y)
        {
            return;
        }

        // The old margins are removed, the new range is stored, and margins are drawn for it. When
        // the document range is null, marginState becomes null after the erase, so nothing is
        // drawn.
        Graphics g = getViewportGraphics();
        toggleMargins(g);
        marginState = document;
        toggleMargins(g);
    }
}
