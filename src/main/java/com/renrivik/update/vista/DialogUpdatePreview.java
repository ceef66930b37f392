/*
 * Reuses the DialogInstall layout with the update texts, placing a scrolling list of the pending
 * updates between the message and the buttons.
 */
package com.renrivik.update.vista;

import com.renrivik.update.Update;
import com.renrivik.update.ws.model.Response_Update_ListConfiguration;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Lists the pending updates, each file with its release date. Actualizar accepts them; Cancelar
 * only closes.
 */
public class DialogUpdatePreview extends DialogInstall {

    public DialogUpdatePreview(Frame parent, boolean modal, Update update) {
        // The list is read once, while the dialog is built, so later changes to the pending
        // updates do not show in an open dialog.
        super(parent, modal, update, "Actualizar Conector Renrivik V33", "Hay actualizaciones disponibles:",
                "Actualizar", listaUpdates(update));
    }

    private static JScrollPane listaUpdates(Update update) {
        DefaultListModel<String> modelo = new DefaultListModel<>();
        for (Response_Update_ListConfiguration pendiente : update.getPendingUpdates()) {
            // Each row is the file name and its release date joined by two spaces. A null date
            // shows as the text null.
            modelo.addElement(pendiente.getFilename() + "  " + pendiente.getReleaseDate());
        }
        JList<String> lstUpdates = new JList<>(modelo);
        lstUpdates.setFont(new Font("Arial", Font.PLAIN, 12)); // NOI18N
        // Five rows are visible at once. The fixed 360 by 100 preferred size below scrolls any
        // more than that.
        lstUpdates.setVisibleRowCount(5);
        JScrollPane jScrollPane1 = new JScrollPane(lstUpdates);
        jScrollPane1.setPreferredSize(new Dimension(360, 100));
        return jScrollPane1;
    }
}
