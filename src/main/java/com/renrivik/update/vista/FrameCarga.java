/*
 * Shows a progress window for the install or update. Callers send each message through
 * printTextArea, which also echoes it to standard output, and may change the heading through
 * getLabelTitle. The title bar cannot close the window, so whoever opens it must hide or dispose
 * of it.
 */
package com.renrivik.update.vista;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Window that shows the progress of the install or update: a title over a read-only text area.
 */
public class FrameCarga extends JFrame {

    private JLabel lblTitulo;
    private JScrollPane jScrollPane1;
    private JTextArea txtProceso;

    public FrameCarga() {
        initComponents();
    }

    private void initComponents() {
        lblTitulo = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtProceso = new JTextArea();

        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        lblTitulo.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
        lblTitulo.setText("Conector Renrivik V33");

        txtProceso.setEditable(false);
        txtProceso.setFont(new Font("Arial", Font.PLAIN, 12)); // NOI18N
        // 15 rows by 50 columns set the preferred size that pack uses. Longer output scrolls
        // inside the pane.
        txtProceso.setRows(15);
        txtProceso.setColumns(50);
        jScrollPane1.setViewportView(txtProceso);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblTitulo)
                    .addComponent(jScrollPane1))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblTitulo)
                .addGap(10, 10, 10)
                .addComponent(jScrollPane1)
                .addContainerGap())
        );

        pack();
        // The window is centered on screen after pack, so the final size is known.
        setLocationRelativeTo(null);
    }

    public JLabel getLabelTitle() {
        // The live label is returned, so callers can change the heading text in place.
        return lblTitulo;
    }

    /**
     * Appends the line to the text area and writes it to standard output as well.
     */
    public void printTextArea(String texto) {
        System.out.println(texto);
        txtProceso.append(texto + "\n");
        // Moving the caret to the end scrolls the pane so the newest line stays visible.
        txtProceso.setCaretPosition(txtProceso.getDocument().getLength());
    }
}
