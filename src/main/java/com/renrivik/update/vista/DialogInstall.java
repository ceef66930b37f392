/*
 * Shows a yes/no dialog that reports acceptance through the shared Update object. The accept
 * button sets the flag to true and closes. Cancelar, or closing the window, leaves the flag as it
 * was. The public constructor supplies the install texts and an empty label. The protected one
 * lets a subclass give the title, message, button text and a component shown between the message
 * and the buttons.
 */
package com.renrivik.update.vista;

import com.renrivik.update.Update;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Asks whether to install the connector. Instalar accepts the update; Cancelar only closes.
 * DialogUpdatePreview asks the same for the pending updates, with their list below the message.
 */
public class DialogInstall extends JDialog {

    /**
     * This is the target of the acceptance flag; the dialog writes to it but never reads it.
     */
    private final Update update;
    private JButton btnCancelar;
    private JButton btnInstalar;
    private JLabel lblMensaje;

    public DialogInstall(Frame parent, boolean modal, Update update) {
        // An empty JLabel fills the content slot, so the layout stays the same as in the preview
        // dialog.
        this(parent, modal, update, "Instalador Conector Renrivik V33",
                "El Conector Renrivik V33 no esta instalado en esta carpeta. ¿Desea instalarlo?", "Instalar", new JLabel());
    }

    /**
     * contenido must not be null, since the layout adds it directly. The subclass builds it in a
     * static method, because no instance code can run before super.
     */
    protected DialogInstall(Frame parent, boolean modal, Update update, String titulo, String mensaje, String aceptar, JComponent contenido) {
        super(parent, modal);
        this.update = update;
        initComponents(titulo, mensaje, aceptar, contenido);
    }

    private void initComponents(String titulo, String mensaje, String aceptar, JComponent contenido) {
        lblMensaje = new JLabel();
        btnCancelar = new JButton();
        btnInstalar = new JButton();

        // With DISPOSE_ON_CLOSE, the title-bar close acts like Cancelar and leaves the flag unset.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(titulo);
        setResizable(false);

        lblMensaje.setFont(new Font("Arial", Font.PLAIN, 12)); // NOI18N
        lblMensaje.setText(mensaje);

        btnCancelar.setFont(new Font("Arial", Font.PLAIN, 12)); // NOI18N
        btnCancelar.setText("Cancelar");
        btnCancelar.setPreferredSize(new Dimension(100, 30));
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnInstalar.setFont(new Font("Arial", Font.PLAIN, 12)); // NOI18N
        btnInstalar.setText(aceptar);
        btnInstalar.setPreferredSize(new Dimension(100, 30));
        btnInstalar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnInstalarActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The message and content share one left-aligned column. Below them, the two buttons form
        // a centered row 70 pixels apart.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.CENTER)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblMensaje)
                    .addComponent(contenido))
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addComponent(btnCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(70, 70, 70)
                .addComponent(btnInstalar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        // From top to bottom: message, a 10 pixel gap, content, a 20 pixel gap, then both buttons
        // on a shared baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblMensaje)
                .addGap(10, 10, 10)
                .addComponent(contenido)
                .addGap(20, 20, 20)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnInstalar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The dialog is not resizable, so its size comes only from the preferred sizes that pack
        // uses. No location is set here.
        pack();
    }

    private void btnInstalarActionPerformed(ActionEvent evt) {
        // The flag is set before dispose, so a caller blocked in a modal setVisible already sees
        // it when that call returns.
        update.setAceptarUpdates(true);
        dispose();
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        // The flag is left untouched, so an earlier true stays true.
        dispose();
    }
}
