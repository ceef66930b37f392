/*
 * A Swing window that turns a typed value into its encrypted or decrypted form with a
 * user-supplied seed. The constructor builds the widgets through initComponents, and only then
 * groups the radio buttons and pre-fills the seed. Pressing Procesar reads the value and seed at
 * that moment and passes them to Criptografia.desencriptar or Criptografia.encriptar, depending on
 * the selected radio button. The returned text goes into a read-only field, and any exception goes
 * into an error dialog. main creates and shows the window on the Swing event thread, and both
 * Salir and closing the window end the process.
 */
package renrivik.criptografia.gui;

import renrivik.criptografia.Criptografia;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * Subclasses JFrame directly, so the window has its own title bar, close behaviour and content
 * pane laid out by initComponents.
 */
public class CriptografiaGUI extends JFrame {

    private JButton btnProcesar;
    private JButton btnSalir;
    /**
     * Makes the two radio buttons mutually exclusive, so exactly one mode is chosen whenever
     * Procesar is pressed.
     */
    private ButtonGroup buttonGroup1;
    private JLabel jLabel4;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JLabel lblSemilla;
    private JRadioButton optDesencriptar;
    private JRadioButton optEncriptar;
    /**
     * Output only: written by btnProcesarActionPerformed after a successful call, never read back
     * by this class.
     */
    private JTextField txtResultado;
    /**
     * Holds the seed that is sent as the second argument to both Criptografia calls; its text is
     * read on every click, so edits take effect immediately.
     */
    private JTextField txtSemilla;
    /**
     * Holds the value to transform; an empty field is still passed through as an empty string.
     */
    private JFormattedTextField txtValor;

    public static String semilla;

    /**
     * Creates new form CriptografiaGUI
     */
    public CriptografiaGUI(Frame parent, boolean modal) {
        // Must come first, because it creates buttonGroup1 and the radio buttons used on the next
        // lines; swapping the order would dereference null fields.
        initComponents();
        buttonGroup1.add(optDesencriptar);
        buttonGroup1.add(optEncriptar);
        // Pre-fills the seed so Procesar works without typing one; the user may overwrite it
        // before processing.
        txtSemilla.setText("SEMILLA_PLACEHOLDER");
    }

    /**
     * Creates every widget, wires listeners, builds two nested GroupLayouts (the inner panel and
     * the content pane) and finally packs the frame to their preferred sizes.
     */
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        btnProcesar = new JButton();
        btnSalir = new JButton();
        jPanel1 = new JPanel();
        jLabel4 = new JLabel();
        txtValor = new JFormattedTextField();
        txtResultado = new JTextField();
        jLabel7 = new JLabel();
        optDesencriptar = new JRadioButton();
        optEncriptar = new JRadioButton();
        lblSemilla = new JLabel();
        txtSemilla = new JTextField();

        // Closing the window by its title-bar button terminates the JVM rather than just disposing
        // the frame.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setTitle("Criptografia");
        // The frame is fixed at the size pack computes, so the layout gaps below directly
        // determine the visible geometry.
        setResizable(false);

        btnProcesar.setFont(new Font("Arial", Font.PLAIN, 12)); // NOI18N
        btnProcesar.setText("Procesar");
        // Minimum, maximum and preferred are all 90x30, and the content layout uses
        // PREFERRED_SIZE, so both buttons stay the same fixed size.
        btnProcesar.setMaximumSize(new Dimension(90, 30));
        btnProcesar.setMinimumSize(new Dimension(90, 30));
        btnProcesar.setPreferredSize(new Dimension(90, 30));
        btnProcesar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnProcesarActionPerformed(evt);
            }
        });

        btnSalir.setFont(new Font("Arial", Font.PLAIN, 12)); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setMaximumSize(new Dimension(90, 30));
        btnSalir.setMinimumSize(new Dimension(90, 30));
        btnSalir.setPreferredSize(new Dimension(90, 30));
        btnSalir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        jLabel4.setFont(new Font("Arial", Font.PLAIN, 12)); // NOI18N
        jLabel4.setText("Valor:");

        txtValor.setFont(new Font("Arial", Font.PLAIN, 11)); // NOI18N

        // Non-editable but still selectable, so the result can be copied while the user cannot
        // alter it.
        txtResultado.setEditable(false);
        txtResultado.setFont(new Font("Arial", Font.PLAIN, 11)); // NOI18N
        txtResultado.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtResultadoKeyPressed(evt);
            }
        });

        jLabel7.setFont(new Font("Arial", Font.PLAIN, 12)); // NOI18N
        jLabel7.setText("Resultado:");

        // Decrypt is the default mode, so a click on Procesar without touching the radios calls
        // desencriptar.
        optDesencriptar.setSelected(true);
        optDesencriptar.setText("Desencriptar");
        optDesencriptar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                optDesencriptarActionPerformed(evt);
            }
        });

        optEncriptar.setText("Encriptar");
        optEncriptar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                optEncriptarActionPerformed(evt);
            }
        });

        lblSemilla.setFont(new Font("Arial", Font.PLAIN, 12)); // NOI18N
        lblSemilla.setText("Semilla:");

        txtSemilla.setFont(new Font("Arial", Font.PLAIN, 11)); // NOI18N

        // Horizontally the panel has two stacked rows: the radio buttons, followed by a
        // stretchable gap, and a column of labels 10px left of a column of fields; both columns
        // share one parallel group, so the fields line up.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(optDesencriptar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(optEncriptar)
                        .addGap(0, 387, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel4)
                            .addComponent(lblSemilla)
                            .addComponent(jLabel7))
                        .addGap(10, 10, 10)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtResultado)
                            .addComponent(txtSemilla)
                            .addComponent(txtValor))))
                .addContainerGap())
        );
        // Vertically the order is value row, radio row, a 15px gap, seed row, then result row;
        // every text field and its label are pinned to 24px height and baseline-aligned.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtValor, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(optDesencriptar)
                    .addComponent(optEncriptar))
                .addGap(15, 15, 15)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblSemilla)
                    .addComponent(txtSemilla, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtResultado, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Content pane: the bordered panel sits 14px from the left edge, and below it Salir starts
        // 124px in with Procesar 70px to its right, separated from the panel by an unrelated-size
        // gap.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(14, 14, 14)
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(124, 124, 124)
                        .addComponent(btnSalir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(70, 70, 70)
                        .addComponent(btnProcesar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnSalir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnProcesar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Must run after both layouts are set; it sizes the frame from the preferred sizes
        // computed above, which setLocationRelativeTo in main then relies on.
        pack();
    }

    /**
     * Reads the value and seed fresh on each click and picks the operation from the radio state;
     * the result field is only updated when the call returns normally.
     */
    private void btnProcesarActionPerformed(ActionEvent evt) {
        try
        {
            String valor = txtValor.getText();
            String resultado = "";

            // With only two buttons in the group, "not decrypt" always means encrypt.
            if (optDesencriptar.isSelected())
            {
                resultado = Criptografia.desencriptar(valor,txtSemilla.getText());
            }
            else
            {
                resultado = Criptografia.encriptar(valor,txtSemilla.getText());
            }

            txtResultado.setText(resultado);

        }
        catch(Exception ex)
        {
            // Catching Exception covers CriptografiaExcepcion as well as runtime failures; the
            // dialog shows the exception's composed message, and the previous result text is left
            // unchanged.
            JOptionPane.showMessageDialog(null, ex.getMessage(), "Criptografia", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void btnSalirActionPerformed(ActionEvent evt) {
        // Ends the whole JVM immediately with status 0, the same outcome as closing the window.
        System.exit(0);
    }

    private void txtResultadoKeyPressed(KeyEvent evt) {

    }

    private void optDesencriptarActionPerformed(ActionEvent evt) {

    }

    private void optEncriptarActionPerformed(ActionEvent evt) {

    }

    /**
     * Entry point for the GUI; it only schedules work, so it returns at once and the event thread
     * keeps the application alive.
     */
    public static void main(String args[]) {

        // Swing components are created and shown on the event dispatch thread, as Swing requires.
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                CriptografiaGUI dialog = new CriptografiaGUI(new JFrame(), true);
                // Passing null centres the window on screen; this works because pack inside the
                // constructor has already given the frame its size.
                dialog.setLocationRelativeTo(null);
                // Closing the window also exits the process through this listener, in addition to
                // the EXIT_ON_CLOSE default set in initComponents.
                dialog.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        System.exit(0);
                    }
                });
                // Shown last, after sizing, positioning and listener setup, so the window appears
                // at its final place.
                dialog.setVisible(true);
            }
        });
    }

}
