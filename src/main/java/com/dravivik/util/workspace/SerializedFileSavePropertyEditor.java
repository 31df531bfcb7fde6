/*
 * Provides a Swing panel that serves as a bean property editor for a ProjectReference naming the
 * serialization file to save into. Document edits in the path field call adjustValue, which
 * replaces the reference and fires a "value" property change. The browse button shows a save
 * dialog, which lets the user name a file that does not exist yet. It starts from the deepest
 * existing folder on the current path, and the chosen path goes back into the field and through
 * the same rebuild. The text and paint parts of PropertyEditor throw
 * UnsupportedOperationException.
 */
package com.dravivik.util.workspace;

import com.dravivik.util.swing.DocumentAdapter;
import com.dravivik.util.workspace.icons.Resources;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

/**
 * This editor allows the user to select a serialization file path.
 */
public class SerializedFileSavePropertyEditor extends JPanel implements
        PropertyEditor
{

    /**
     * Serial uid.
     */
    private static final long serialVersionUID = 1090386481675423613L;

    /**
     * The current serialized reference.
     */
    private ProjectReference reference;

    /**
     * Text field for path input.
     */
    private JTextField jTextFieldPath = null;

    /**
     * Browse button.
     */
    private JButton jButton = null;

    /**
     * Default constructor.
     */
    public SerializedFileSavePropertyEditor()
    {
        super();
        // Children are created and added here, before any host asks for the custom editor.
        initialize();
    }

    /**
     * Initialize the form.
     */
    private void initialize()
    {
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        JLabel jLabel = new JLabel();

        this.setLayout(new GridBagLayout());
        // Starting size only; placement comes from the grid constraints.
        this.setSize(385, 81);

        // Label for text field.
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 0;
        gridBagConstraints8.insets = new Insets(4, 4, 4, 0);
        jLabel.setText("File Path:");
        jLabel.setIcon(new ImageIcon(getClass().getResource(
                Resources.FILETARGET16_GIF)));

        gridBagConstraints10.gridx = 1;
        gridBagConstraints10.gridy = 0;
        // Weight and BOTH fill give the path field every extra pixel of width in the row.
        gridBagConstraints10.weightx = 1.0;
        gridBagConstraints10.fill = GridBagConstraints.BOTH;
        gridBagConstraints10.insets = new Insets(4, 4, 4, 4);
        gridBagConstraints11.gridx = 2;
        gridBagConstraints11.gridy = 0;
        // Zero left inset avoids doubling the gap already left by the text field's right inset.
        gridBagConstraints11.insets = new Insets(4, 0, 4, 4);
        this.add(jLabel, gridBagConstraints8);
        this.add(getJTextFieldPath(), gridBagConstraints10);
        this.add(getJButton(), gridBagConstraints11);
    }

    /**
     * Return the text field.
     * 
     * @return the path field.
     */
    private JTextField getJTextFieldPath()
    {
        // Built once on first call from initialize; repeated calls reuse the same field and
        // listener.
        if (jTextFieldPath == null)
        {
            jTextFieldPath = new JTextField();
            jTextFieldPath.setColumns(20);
            // Routes document edits through the adapter's handle hook into adjustValue, keeping
            // the reference in step with the text.
            jTextFieldPath.getDocument().addDocumentListener(
                    new DocumentAdapter()
                    {
                        protected void handle(DocumentEvent e)
                        {
                            adjustValue();
                        }
                    });
        }
        return jTextFieldPath;
    }

    /**
     * Return the browse button.
     * 
     * @return a file select button.
     */
    private JButton getJButton()
    {
        if (jButton == null)
        {
            jButton = new JButton();
            jButton.setText("");
            // Empty text plus zero margin keeps the button as small as its icon.
            jButton.setMargin(new Insets(0, 0, 0, 0));
            jButton.setIcon(new ImageIcon(getClass().getResource(
                    Resources.SEARCH_GIF)));
            jButton.setToolTipText("Browse..");
            jButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    actionBrowse();
                }
            });
        }
        return jButton;
    }

    /**
     * @see java.beans.PropertyEditor#getAsText()
     */
    public String getAsText()
    {
        // Gives "null" when no reference is held, otherwise the reference's toString.
        return "" + reference;
    }

    /**
     * @see java.beans.PropertyEditor#getCustomEditor()
     */
    public Component getCustomEditor()
    {
        return this;
    }

    /**
     * @see java.beans.PropertyEditor#getJavaInitializationString()
     */
    public String getJavaInitializationString()
    {
        // Null here and in getTags means hosts get neither source code nor a tag list, only the
        // panel.
        return null;
    }

    /**
     * @see java.beans.PropertyEditor#getTags()
     */
    public String[] getTags()
    {
        return null;
    }

    /**
     * @see java.beans.PropertyEditor#getValue()
     */
    public Object getValue()
    {
        return reference;
    }

    /**
     * @see java.beans.PropertyEditor#isPaintable()
     */
    public boolean isPaintable()
    {
        // False keeps hosts from calling paintValue, which would throw.
        return false;
    }

    /**
     * @see java.beans.PropertyEditor#paintValue(java.awt.Graphics,
     *      java.awt.Rectangle)
     */
    public void paintValue(Graphics gfx, Rectangle box)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * @see java.beans.PropertyEditor#setAsText(java.lang.String)
     */
    public void setAsText(String text) throws IllegalArgumentException
    {
        // Throws, so callers must use setValue or the panel to change the value.
        throw new UnsupportedOperationException();
    }

    /**
     * @see java.beans.PropertyEditor#setValue(java.lang.Object)
     */
    public void setValue(Object value)
    {
        // The cast rejects a non-ProjectReference with ClassCastException; null passes through.
        setReference((ProjectReference) value);
    }

    /**
     * @see java.beans.PropertyEditor#supportsCustomEditor()
     */
    public boolean supportsCustomEditor()
    {
        return true;
    }

    /**
     * Return the current reference.
     * 
     * @return a source reference.
     */
    public ProjectReference getReference()
    {
        return reference;
    }

    /**
     * Set the current reference.
     * 
     * @param reference
     *            new source reference.
     */
    public void setReference(ProjectReference reference)
    {
        // Plain assignment: no event is fired and the path field is not refreshed.
        this.reference = reference;
    }

    /**
     * Adjust the serialized reference.
     */
    protected void adjustValue()
    {
        // Held so the change event can carry both the old and the new reference.
        ProjectReference old = reference;
        // After trimming, text made only of spaces is treated like an empty field.
        String path = getJTextFieldPath().getText().trim();
        String projectName = null;
        String projectClassName = null;
        String projectTypeName = null;
        SerializedFileProjectPath projectPath = null;
        // For an empty path, the new reference has a null project path, and the serialized source
        // rejects it in supportsSaveProject.
        if (path.length() > 0)
            projectPath = new SerializedFileProjectPath(path);
        reference = new DefaultProjectReference(projectName, projectClassName,
                projectTypeName, projectPath);
        // Listeners on this panel receive every rebuilt reference under the name "value".
        firePropertyChange("value", old, reference);
    }

    /**
     * Browse for serialization file path.
     */
    protected void actionBrowse()
    {
        JFileChooser chooser = new JFileChooser();
        File file;
        String path = getJTextFieldPath().getText();
        if (path.length() > 0)
        {
            file = new File(path);
            // Walks up from the typed path. For example, "/out/new/x.ser" with only "/out"
            // existing checks x.ser, then "new", then starts in "/out". A null parent stops the
            // walk without setting a folder.
            while (true)
            {
                if (file == null)
                {
                    break;
                }
                else if (file.exists() && file.isDirectory())
                {
                    chooser.setCurrentDirectory(file);
                    break;
                }
                else
                {
                    file = file.getParentFile();
                }
            }
        }
        // A save dialog, unlike an open dialog, accepts a name for a file that is not there yet.
        chooser.setDialogType(JFileChooser.SAVE_DIALOG);
        int rc = chooser.showSaveDialog(this);
        // Anything other than approval returns with no change to the field.
        if (rc != JFileChooser.APPROVE_OPTION)
            return;
        file = chooser.getSelectedFile();
        // Replacing the text fires a removal and then an insertion, so adjustValue may first see
        // an empty field before the chosen path.
        if (file != null)
            getJTextFieldPath().setText(file.getPath());

    }

}
