/*
 * Modal dialog that edits a working copy of the application's configuration: custom tag images
 * with their names, and per-table field names shown through a schema view. The config is held
 * twice, as a decoded Config that the handlers change and as a Blob that updateConfig re-encodes
 * after each edit and compares with the app's current config to set the modified flag. Every
 * button, text field, combo box and window event goes to one listener method, which hands it to a
 * handler that edits config and then calls updateConfig and updateState to refresh which buttons
 * are enabled. OK and Apply hand the Blob to the app, and Default reloads everything from the
 * app's default config.
 */
package com.obrelix.swing;

import com.obrelix.awt.AwtApp;
import com.obrelix.awt.Image16;
import com.obrelix.awt.ToggleBar;
import com.obrelix.awt.ToggleButton;
import com.obrelix.blob.Blob;
import com.obrelix.client.BaseView;
import com.obrelix.client.ButtonFace;
import com.obrelix.client.ClipboardListener;
import com.obrelix.client.Config;
import com.obrelix.client.Framework;
import com.obrelix.client.Preload;
import com.obrelix.client.TagImage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.FilteredImageSource;
import java.awt.image.PixelGrabber;
import java.awt.image.ReplicateScaleFilter;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class ConfigDialog extends JDialog implements ClipboardListener, ActionListener, DocumentListener, ItemListener, WindowListener
{
    // Removes the '&' mnemonic markers from a label text
    private static String noAmp(String s)
    {
        // Strips every '&', not just the first, so "&Apply" becomes "Apply" and "A&&B" becomes
        // "AB".
        int i;
        while ((i = s.indexOf("&")) >= 0) s = s.substring(0, i) + s.substring(i + 1);
        return s;
    }

    public ConfigDialog()
    {
        //// Dialog ////
        super(AwtApp.mainFrame, SwingPreload.CONFIG_TITLE, true);
        // Config must be loaded first, because the tag bar, the first button selection and the
        // table combo all read from it.
        loadConfigFromDoc();
        loadTagsButtonBar();
        loadTableComboBox();
        // Selects tag slot 1, which fills the picture box and name field. currentButtonIndex
        // starts at 0, so the early-return guard in setButtonIndex does not skip this call.
        setButtonIndex(1);
        setResizable(false);
        // The content pane and the panels inside it use null layouts, so every child is placed by
        // the explicit setBounds calls that follow.
        getContentPane().setLayout(null);
        setSize(712, 327);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        okButton.setText(Preload.CONFIG_DIALOG_BUTTON_OK);
        getContentPane().add(okButton);
        okButton.setBounds(522, 268, 120, 24);
        defaultButton.setText(SwingPreload.CONFIG_DEFAULT);
        getContentPane().add(defaultButton);
        defaultButton.setBounds(54, 268, 120, 24);
        cancelButton.setText(Preload.CONFIG_DIALOG_BUTTON_CANCEL);
        getContentPane().add(cancelButton);
        cancelButton.setBounds(369, 268, 120, 24);
        applyButton.setText(ConfigDialog.noAmp(Preload.CONFIG_DIALOG_BUTTON_APPLY));
        getContentPane().add(applyButton);
        applyButton.setBounds(214, 268, 120, 24);
        tabbedPane.setBounds(7, 8, 667, 250);
        tagsPanel.setLayout(null);
        fieldsPanel.setLayout(null);
        tagsExplainLabelA.setText(Preload.CONFIG_DIALOG_EXPLAIN_TAGS_A);
        tagsExplainLabelA.setHorizontalAlignment(SwingConstants.CENTER);
        tagsPanel.add(tagsExplainLabelA);
        tagsExplainLabelA.setBounds(81, 20, 450, 20);
        tagsExplainLabelB.setText(Preload.CONFIG_DIALOG_EXPLAIN_TAGS_B);
        tagsExplainLabelB.setHorizontalAlignment(SwingConstants.CENTER);
        tagsPanel.add(tagsExplainLabelB);
        tagsExplainLabelB.setBounds(81, 40, 450, 40);
        tagsLeftPanel.setBorder(BorderFactory.createTitledBorder(Preload.CONFIG_DIALOG_GROUP_TAGS));
        tagsLeftPanel.setLayout(null);
        tagsRightPanel.setBorder(BorderFactory.createTitledBorder(Preload.CONFIG_DIALOG_GROUP_CLIPBOARD));
        tagsRightPanel.setLayout(null);
        tagsLeftPanel.add(tagsButtonBar);
        tagsButtonBar.setLocation(21, 20);
        currentImageLabel.setText(Preload.CONFIG_DIALOG_LABEL_IMAGE);
        tagsLeftPanel.add(currentImageLabel);
        currentImageLabel.setBounds(100, 29, 50, 16);
        currentNameLabel.setText(Preload.CONFIG_DIALOG_LABEL_NAME);
        tagsLeftPanel.add(currentNameLabel);
        currentNameLabel.setBounds(100, 67, 50, 16);
        tagPictureBox.setBackground(java.awt.Color.white);
        tagsLeftPanel.add(tagPictureBox);
        tagPictureBox.setBounds(204, 20, 34, 34);
        tagsLeftPanel.add(tagNameEdit);
        tagNameEdit.setBounds(160, 64, 120, 22);
        clipboardImageLabel.setText(Preload.CONFIG_DIALOG_LABEL_IMAGE);
        tagsRightPanel.add(clipboardImageLabel);
        clipboardImageLabel.setBounds(16, 28, 50, 16);
        clipboardTextLabel.setText(Preload.CONFIG_DIALOG_LABEL_TEXT);
        tagsRightPanel.add(clipboardTextLabel);
        clipboardTextLabel.setBounds(16, 66, 40, 16);
        clipboardPictureBox.setBackground(java.awt.Color.white);
        tagsRightPanel.add(clipboardPictureBox);
        clipboardPictureBox.setBounds(91, 20, 34, 34);
        clipboardText.setEditable(false);
        tagsRightPanel.add(clipboardText);
        clipboardText.setBounds(67, 64, 80, 20);
        tagsPanel.add(tagsLeftPanel);
        tagsLeftPanel.setBounds(37, 83, 300, 104);
        tagsPanel.add(tagsRightPanel);
        tagsRightPanel.setBounds(453, 83, 160, 104);
        cutButton.setText(Preload.CONFIG_DIALOG_BUTTON_CUT);
        tagsPanel.add(cutButton);
        cutButton.setBounds(350, 93, 91, 23);
        copyButton.setText(Preload.CONFIG_DIALOG_BUTTON_COPY);
        tagsPanel.add(copyButton);
        copyButton.setBounds(350, 116, 91, 23);
        pasteButton.setText(Preload.CONFIG_DIALOG_BUTTON_PASTE);
        tagsPanel.add(pasteButton);
        pasteButton.setBounds(350, 139, 91, 23);
        deleteButton.setText(Preload.CONFIG_DIALOG_BUTTON_DELETE);
        tagsPanel.add(deleteButton);
        deleteButton.setBounds(350, 162, 91, 23);
        fieldsExplainLabelA.setText(Preload.CONFIG_DIALOG_EXPLAIN_FIELDS);
        fieldsExplainLabelA.setHorizontalAlignment(SwingConstants.CENTER);
        fieldsPanel.add(fieldsExplainLabelA);
        fieldsExplainLabelA.setBounds(79, 20, 500, 20);
        tableLabel.setText(ConfigDialog.noAmp(Preload.CONFIG_DIALOG_LABEL_TABLE));
        fieldsPanel.add(tableLabel);
        tableLabel.setBounds(39, 62, 50, 15);
        fieldsPanel.add(tableComboBox);
        tableComboBox.setBounds(87, 58, 112, 21);
        fieldNameLabel.setText(ConfigDialog.noAmp(Preload.CONFIG_DIALOG_LABEL_FIELDNAME));
        fieldsPanel.add(fieldNameLabel);
        fieldNameLabel.setBounds(231, 62, 100, 13);
        fieldsPanel.add(fieldNameEdit);
        fieldNameEdit.setBounds(318, 58, 160, 22);
        styleButton.setText(ConfigDialog.noAmp(Preload.CONFIG_DIALOG_BUTTON_STYLE));
        styleButton.setEnabled(false);
        fieldsPanel.add(styleButton);
        styleButton.setBounds(525, 58, 94, 21);
        fieldsOuterLayoutPanel.setLayout(null);
        fieldsOuterLayoutPanel.setBackground(java.awt.Color.white);
        fieldsOuterLayoutPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        fieldsPanel.add(fieldsOuterLayoutPanel);
        fieldsOuterLayoutPanel.setBounds(97, 96, 464, 120);
        fieldsLayoutPanel.setLayout(null);
        fieldsLayoutPanel.setBackground(java.awt.Color.white);
        fieldsOuterLayoutPanel.add(fieldsLayoutPanel);
        // The schema panel is sized to BaseView's panel dimensions rather than to its bevelled
        // outer panel.
        fieldsLayoutPanel.setBounds(8, 5, BaseView.PANEL_WIDTH, BaseView.PANEL_HEIGHT);
        addWindowListener(this);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        applyButton.addActionListener(this);
        defaultButton.addActionListener(this);
        cutButton.addActionListener(this);
        copyButton.addActionListener(this);
        pasteButton.addActionListener(this);
        deleteButton.addActionListener(this);
        styleButton.addActionListener(this);
        tableComboBox.addItemListener(this);
        tagNameEdit.getDocument().addDocumentListener(this);
        fieldNameEdit.getDocument().addDocumentListener(this);
        // Listeners are already attached at this point, so selecting combo index 1 fires
        // itemStateChanged and builds the first schema view for table index 2. The guard in
        // tableIndexSelected means a second item event for the same change does nothing.
        tableComboBox.setSelectedIndex(1);
        // Fills the clipboard preview and runs updateState once before the dialog is shown.
        onClipboardChange();
        tabbedPane.add(tagsPanel);
        tabbedPane.add(fieldsPanel);
        tabbedPane.setTitleAt(0, ConfigDialog.noAmp(Preload.CONFIG_DIALOG_TAB_TAGS));
        tabbedPane.setTitleAt(1, ConfigDialog.noAmp(Preload.CONFIG_DIALOG_TAB_FIELDS));
        tabbedPane.setSelectedIndex(0);
        tabbedPane.setSelectedComponent(tagsPanel);
        getContentPane().add(tabbedPane);
    }

    //// ActionListener ////
    public void actionPerformed(ActionEvent event)
    {
        // Dispatches by object identity against each button field. Any other source is ignored.
        Object source = event.getSource();
        {
            if (source == okButton) okButtonClicked();
            else if (source == cancelButton) cancelButtonClicked();
            else if (source == applyButton) applyButtonClicked();
            else if (source == cutButton) cutButtonClicked();
            else if (source == copyButton) copyButtonClicked();
            else if (source == pasteButton) pasteButtonClicked();
            else if (source == deleteButton) deleteButtonClicked();
            else if (source == styleButton) styleButtonClicked();
            else if (source == defaultButton) defaultButtonClicked();
        }
    }

    public void itemStateChanged(ItemEvent event)
    {
        // The combo leaves out TABLE_NAMES[0], so combo index k stands for table index k + 1. For
        // example, combo index 1 selects table 2.
        tableIndexSelected(tableComboBox.getSelectedIndex() + 1);
    }

    //// DocumentListener ////
    public void changedUpdate(DocumentEvent event) { textChange(event); }
    public void insertUpdate(DocumentEvent event) { textChange(event); }
    public void removeUpdate(DocumentEvent event) { textChange(event); }
    /**
     * Both name fields share this listener, so the event's Document decides which handler gets the
     * field's full current text.
     */
    private void textChange(DocumentEvent event)
    {
        try
        {
            Document document = event.getDocument();
            String s = document.getText(0, document.getLength());
            {
                if (document == tagNameEdit.getDocument()) tagNameEditChanged(s);
                else if (document == fieldNameEdit.getDocument()) fieldNameEditChanged(s);
            }
        }
        catch (javax.swing.text.BadLocationException ex) {}
    }

    //// WindowListener ////
    public void windowActivated(WindowEvent event)
    {
        // Refreshes the clipboard when the dialog regains focus, since its contents may have
        // changed in another window. Then the tag tab is repainted.
        SwingApp.clipboard.refresh();
        repaintComponents(tagsPanel);
    }
    public void windowClosed(WindowEvent event) {}
    public void windowClosing(WindowEvent event) {}
    public void windowDeactivated(WindowEvent event) {}
    public void windowDeiconified(WindowEvent event) {}
    public void windowIconified(WindowEvent event) {}
    public void windowOpened(WindowEvent event) {}
    /**
     * Walks the tree depth-first and only calls repaint on components that are not Containers,
     * such as the PictureBox instances, which extend plain Component. Containers are only
     * descended into.
     */
    void repaintComponents(Container container)
    {
        Component[] components = container.getComponents();
        {
            for (int i = 0; i < components.length; ++i)
            {
                if (components[i] instanceof Container) repaintComponents((Container)components[i]);
                else components[i].repaint();
            }
        }
    }

    
    /**
     * Decodes the app's current config into the working Config and marks it unmodified. An
     * exception here is swallowed.
     */
    private void loadConfigFromDoc()
    {
        try
        {
            configAsBlob = SwingApp.app.getCurrentConfig();
            config = new Config(configAsBlob);
            configModified = false;
        }
        catch (Exception ex) {}
    }

    
    /**
     * Re-encodes the working Config and compares it with the app's stored config. An edit that is
     * changed back to the stored value therefore clears the modified flag and disables Apply
     * again.
     */
    void updateConfig()
    {
        configAsBlob = new Blob(config);
        configModified = !configAsBlob.equals(SwingApp.app.getCurrentConfig());
    }
    /**
     * Builds one toggle button per tag slot 1 to CUSTOM_MAX. Slot 0 is never used, which is why
     * currentButtons has CUSTOM_MAX + 1 entries. An empty slot still gets a button, with a null
     * image.
     */
    private void loadTagsButtonBar()
    {
        tagsButtonBar.reset();
        for (int i = 1; i <= Framework.CUSTOM_MAX; ++i)
        {
            TagImage tag = config.tags[i];
            TagButton button;
            if (tag == null) button = new TagButton(null, i);
            else button = new TagButton(tag.image, i);
            currentButtons[i] = button;
            tagsButtonBar.addButton(button);
        }
    }

    
    private void setButtonIndex(int i)
    {
        // Re-selecting the current slot is a no-op, so callers that need a forced refresh must
        // first set currentButtonIndex to 0.
        if (i == currentButtonIndex) return;
        // While this is 0, tagNameEditChanged ignores the document events caused by the setText
        // calls below, so loading a slot does not write its name back into config.
        currentButtonIndex = 0;
        // Exactly one button ends up pressed, the one whose slot number equals i.
        for (int n = 1; n <= Framework.CUSTOM_MAX; ++n) currentButtons[n].setPressed(i == n);
        TagImage tag = config.tags[i];
        if (tag == null)
        {
            tagPictureBox.setImage(null);
            tagNameEdit.setText("");
        }
        else
        {
            Image canvas = new Image16(tag.image).toImage();
            tagPictureBox.setImage(canvas);
            tagNameEdit.setText(tag.name);
            // Moves the caret to the start so a long name is shown from its beginning.
            tagNameEdit.setCaretPosition(0);
        }
        currentButtonIndex = i;
    }


    /**
     * loadTagsButtonBar discards the old buttons and their pressed state. The scroll position is
     * saved and restored around it, and currentButtonIndex is cleared so setButtonIndex re-applies
     * the selection instead of returning early.
     */
    private void rebuildTagsButtonBar()
    {
        int i = tagsButtonBar.getScrollState();
        loadTagsButtonBar();
        tagsButtonBar.setScrollState(i);
        i = currentButtonIndex;
        currentButtonIndex = 0;
        setButtonIndex(i);
    }


    /**
     * Derives every enabled state from the current state: the picture boxes, the modified flag,
     * and whether the working Blob differs from the app's default config.
     */
    void updateState()
    {
        boolean tagImagePresent = (tagPictureBox.getImage() != null);
        boolean clipboardImagePresent = (clipboardPictureBox.getImage() != null);
        applyButton.setEnabled(configModified);
        cutButton.setEnabled(tagImagePresent);
        copyButton.setEnabled(tagImagePresent);
        pasteButton.setEnabled(clipboardImagePresent);
        deleteButton.setEnabled(tagImagePresent);
        tagNameEdit.setEnabled(tagImagePresent);
        defaultButton.setEnabled(!SwingApp.app.getDefaultConfig().equals(configAsBlob));
    }


    private void loadTableComboBox()
    {
        for (int i = 1; i < Config.TABLE_NAMES.length; ++i) tableComboBox.addItem(Config.TABLE_NAMES[i]);
    }


    /**
     * schemaView is nulled while the text is set, so fieldNameEditChanged does not push this same
     * text back into the view. The view is restored afterwards.
     */
    void setFieldName(String s)
    {
        SwingSchemaView view = schemaView;
        schemaView = null;
        if (s != null)
        {
            fieldNameEdit.setEnabled(true);
            fieldNameEdit.setText(s);
            // Styles can be edited for any table except TABLE_DOC.
            styleButton.setEnabled(currentTableIndex != Framework.TABLE_DOC);
        }
        else
        {
            fieldNameEdit.setEnabled(false);
            fieldNameEdit.setText("");
            styleButton.setEnabled(false);
        }
        schemaView = view;
    }
    private void okButtonClicked()
    {
        // If Apply is disabled there is nothing unsaved, so the dialog closes at once. Otherwise
        // it closes only when the app accepts the config, and a rejected config keeps the dialog
        // open.
        if (!applyButton.isEnabled() || SwingApp.app.setConfig(configAsBlob)) dispose();
    }


    private void cancelButtonClicked()
    {
        dispose();
    }

    
    private void applyButtonClicked()
    {
        // The modified flag is cleared only when the app accepts the config, so a rejected apply
        // leaves Apply enabled.
        if (SwingApp.app.setConfig(configAsBlob)) configModified = false;
        updateState();
    }

    
    private void defaultButtonClicked()
    {
        try
        {
            // If reading the defaults fails, the working config is left as it was, but the refresh
            // steps below still run.
            configAsBlob = SwingApp.app.getDefaultConfig();
            config = new Config(configAsBlob);
            configModified = false;
        }
        catch (IOException ex) {}
        // Recomputes the modified flag against the app's current config, replacing the false set
        // above. For example, loading the defaults over a customised config leaves Apply enabled.
        updateConfig();
        updateState();
        rebuildTagsButtonBar();
        int index = currentTableIndex;
        // Setting this to -1 defeats the same-index guard, so a new schema view is built from the
        // new config's table.
        currentTableIndex = -1;
        tableIndexSelected(index);
    }
    private void cutButtonClicked()
    {
        // A cut is a copy followed by a delete of the selected slot.
        copyButtonClicked();
        deleteButtonClicked();
    }
    private void copyButtonClicked()
    {
        TagImage tag = config.tags[currentButtonIndex];
        if (tag.image != null) SwingApp.clipboard.put(new Image16(tag.image).toImage());
        updateState();
    }
    private void pasteButtonClicked()
    {
        TagImage tag = new TagImage();
        tag.name = clipboardText.getText();
        Image canvas = clipboardPictureBox.getImage();
        // ReplicateScaleFilter resizes the clipboard image to a TAG_SIZE square by repeating or
        // dropping pixels, with no smoothing.
        Image resample = createImage(new FilteredImageSource(canvas.getSource(), new ReplicateScaleFilter(ButtonFace.TAG_SIZE, ButtonFace.TAG_SIZE)));
        tag.image = new Blob(new TagGrabber(resample));
        // Pasting replaces whatever tag the selected slot held, and the clipboard text becomes the
        // tag's name.
        config.tags[currentButtonIndex] = tag;
        rebuildTagsButtonBar();
        updateConfig();
        updateState();
    }
    private void deleteButtonClicked()
    {
        // The emptied slot is rebuilt as a button with no image, and the null image then disables
        // cut, copy, delete and the name field.
        config.tags[currentButtonIndex] = null;
        rebuildTagsButtonBar();
        updateConfig();
        updateState();
    }
    private void styleButtonClicked()
    {
        new StyleDialog(schemaView.getSelectedField()).setVisible(true);
        updateConfig();
        updateState();
    }
    private void tagNameEditChanged(String s)
    {
        // 0 marks a programmatic load in progress in setButtonIndex, so the text change is not a
        // user edit.
        if (currentButtonIndex == 0) return;
        config.tags[currentButtonIndex].name = tagNameEdit.getText();
        updateConfig();
        updateState();
    }
    private void fieldNameEditChanged(String s)
    {
        if (schemaView != null) schemaView.setFieldName(fieldNameEdit.getText());
    }
    private void buttonIndexSelected(int i)
    {
        setButtonIndex(i);
        updateState();
    }
    /**
     * Selecting the table already shown does nothing. Otherwise the old view is disposed before a
     * new one is built over the same layout panel.
     */
    private void tableIndexSelected(int i)
    {
        if (currentTableIndex == i) return;
        if (schemaView != null) schemaView.dispose();
        currentTableIndex = i;
        schemaView = new SwingSchemaView(config.tables[currentTableIndex], fieldsLayoutPanel);
        updateState();
    }
    /**
     * Shows the clipboard as an image and/or text. An Image is shown directly. A String is tried
     * as an encoded tag image, and when it decodes, the text shown is cut at its first '{'. When
     * it does not decode, no picture is shown and the text stays whole.
     */
    public void onClipboardChange()
    {
        Image canvas = null;
        String s = null;
        Object contents = SwingApp.clipboard.get();
        if (contents instanceof Image) canvas = (Image)contents;
        else if (contents instanceof String)
        {
            s = (String)contents;
            if (s.startsWith(Blob.PREFIX)) s = null;
            try
            {
                canvas = new Image16(new Blob(s)).toImage();
                s = s.substring(0, s.indexOf("{"));
            }
            catch (Exception ex) { canvas = null; }
        }
        clipboardText.setText(s);
        clipboardText.setCaretPosition(0);
        clipboardPictureBox.setImage(canvas);
        updateState();
    }
    /**
     * Indexed by tag slot, 1 to CUSTOM_MAX. Index 0 stays null.
     */
    private TagButton[] currentButtons = new TagButton[Framework.CUSTOM_MAX + 1];
    /**
     * The selected tag slot. 0 means none is selected, or a load is in progress.
     */
    private int currentButtonIndex;
    private PictureBox tagPictureBox = new PictureBox();
    private PictureBox clipboardPictureBox = new PictureBox();
    private JTextField tagNameEdit = new JTextField();
    private JTextField clipboardText = new JTextField();
    /**
     * Table index into config.tables, one more than the combo index. -1 forces a rebuild.
     */
    private int currentTableIndex;
    private JTextField fieldNameEdit = new JTextField();
    /**
     * The working copy that all edits change. It is kept in step with configAsBlob by
     * updateConfig.
     */
    private Config config;
    private Blob configAsBlob;
    /**
     * True when the encoded working config differs from the app's current config. It drives the
     * Apply button and OK.
     */
    private boolean configModified;
    /**
     * The view over the selected table's fields. It is null only while setFieldName is updating
     * the field text, or before the first table is selected.
     */
    private SwingSchemaView schemaView;
    private JPanel tagsLeftPanel = new JPanel();
    private JPanel tagsRightPanel = new JPanel();
    private JPanel fieldsOuterLayoutPanel = new JPanel();
    private SwingSchemaPanel fieldsLayoutPanel = new SwingSchemaPanel();
    private ToggleBar tagsButtonBar = new ToggleBar(0, 4);
    private JLabel tagsExplainLabelA = new javax.swing.JLabel();
    private JLabel tagsExplainLabelB = new javax.swing.JLabel();
    private JLabel currentImageLabel = new javax.swing.JLabel();
    private JLabel currentNameLabel = new javax.swing.JLabel();
    private JLabel clipboardImageLabel = new javax.swing.JLabel();
    private JLabel clipboardTextLabel = new javax.swing.JLabel();
    private JLabel fieldsExplainLabelA = new javax.swing.JLabel();
    private JLabel tableLabel = new javax.swing.JLabel();
    private JLabel fieldNameLabel = new javax.swing.JLabel();
    private JButton okButton = new javax.swing.JButton();
    private JButton applyButton = new javax.swing.JButton();
    private JButton cancelButton = new javax.swing.JButton();
    private JButton cutButton = new javax.swing.JButton();
    private JButton copyButton = new javax.swing.JButton();
    private JButton pasteButton = new javax.swing.JButton();
    private JButton deleteButton = new javax.swing.JButton();
    private JButton styleButton = new javax.swing.JButton();
    private JButton defaultButton = new javax.swing.JButton();
    private JTabbedPane tabbedPane = new javax.swing.JTabbedPane();
    private JPanel tagsPanel = new javax.swing.JPanel();
    private JPanel fieldsPanel = new javax.swing.JPanel();
    private JComboBox<String> tableComboBox = new javax.swing.JComboBox<String>();
    private static class TagGrabber extends Image16
    {
        /**
         * Fills the inherited pixel buffer row by row, with a scan width of TAG_SIZE. grabPixels
         * blocks until the source image has delivered those pixels.
         */
        TagGrabber(Image source)
        {
            // grabs the 16x16 pixels into the pixel buffer inherited from Image16
            PixelGrabber grabber = new PixelGrabber(source, 0, 0, ButtonFace.TAG_SIZE, ButtonFace.TAG_SIZE, pixels, 0, ButtonFace.TAG_SIZE);
            try { grabber.grabPixels(); }
            catch (InterruptedException ex) {}
        }
    }

    private class TagButton extends ToggleButton
    {
        /**
         * Remembers which tag slot this button stands for, so a click can select that slot.
         */
        TagButton(Blob image, int n)
        {
            super(image, -1, null, 0, 0);
            buttonIndex = n;
        }

        public void click()
        {
            // Selects this button's slot and refreshes the enabled states.
            buttonIndexSelected(buttonIndex);
        }
        private int buttonIndex;
    }

    private static class PictureBox extends Component 
    {
        void setImage(Image i)
        {
            image = i;
            repaint();
        }
        Image getImage(){ return image; }
        /**
         * Draws a one-pixel frame and fits the image inside it. For example, a 34x34 box draws the
         * image at (1,1) scaled to 32x32. Passing this as observer repaints the box once an image
         * that loads asynchronously arrives.
         */
        public void paint(Graphics g)
        {
            Dimension d = getSize();
            int w = d.width;
            int h = d.height;
            g.drawLine(0, 0, w, 0);
            g.drawLine(w - 1, h - 1, w - 1, 0);
            g.drawLine(w - 1, h - 1, 0, h - 1);
            g.drawLine(0, 0, 0, h - 1);
            if (image != null) g.drawImage(image, 1, 1, w - 2, h - 2, this);
        }
        private Image image;
    }
}
