/*
 * Drives the CriptografiaGUI dialog through its private fields, reached by reflection. Each step
 * fills the value and seed, picks encrypt or decrypt, presses Procesar on the event thread, then
 * reads txtResultado. An encrypt and decrypt round trip must give back the text. A wrong seed must
 * bring up an error dialog, whose message a watcher thread captures before closing the dialog.
 */
package renrivik.criptografia.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.text.JTextComponent;

import org.junit.Test;

public class CriptografiaGUITest {

    private CriptografiaGUI ventana;

    /**
     * Reads a private field of the window by name. The unchecked cast lets the caller pick the
     * type, so a wrong name or type only fails at run time.
     */
    private <T> T campo(String nombre) throws Exception {
        java.lang.reflect.Field f = CriptografiaGUI.class.getDeclaredField(nombre);
        f.setAccessible(true);
        return (T) f.get(ventana);
    }

    private void procesar(String valor, String semilla, String modo) throws Exception {
        // The whole step runs on the event thread, and invokeAndWait returns only once Procesar's
        // handler has finished.
        EventQueue.invokeAndWait(() -> {
            try {
                ((JTextComponent) campo("txtValor")).setText(valor);
                ((JTextComponent) campo("txtSemilla")).setText(semilla);
                ((JRadioButton) campo(modo)).doClick();
                ((JButton) campo("btnProcesar")).doClick();
            } catch (Exception ex) {
                // invokeAndWait passes this on to the test as an InvocationTargetException.
                throw new RuntimeException(ex);
            }
        });
    }

    private String resultado() throws Exception {
        return ((JTextComponent) campo("txtResultado")).getText();
    }

    @Test
    public void encriptaDesencriptaYMuestraErrores() throws Exception {
        // The window is built on the event thread, as Swing requires.
        EventQueue.invokeAndWait(() -> ventana = new CriptografiaGUI(new JFrame(), true));

        procesar("Hola mundo", "semilla", "optEncriptar");
        String hex = resultado();
        // 32 uppercase hex digits, so the 10-character text came out as 16 bytes.
        assertTrue(hex, hex.matches("[0-9A-F]{32}"));

        procesar(hex, "semilla", "optDesencriptar");
        assertEquals("Hola mundo", resultado());

        // A wrong seed shows the exception in a modal dialog and leaves Resultado as it was.
        AtomicReference<String> mensaje = new AtomicReference<>();
        // Procesar's handler opens a modal dialog that blocks it, so the procesar call below would
        // not return on its own. This thread finds the dialog, keeps its message and disposes of
        // it on the event thread, which lets procesar finish.
        Thread vigia = new Thread(() -> {
            while (mensaje.get() == null) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        // This takes the dialog's first content component to be its JOptionPane.
                        JOptionPane panel = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                        mensaje.set(String.valueOf(panel.getMessage()));
                        EventQueue.invokeLater(w::dispose);
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    return;
                }
            }
        });
        vigia.start();
        procesar(hex, "otra semilla", "optDesencriptar");
        vigia.join(10000);
        assertTrue(mensaje.get(), mensaje.get().startsWith("renrivik.criptografia.Criptografia.desencriptar."));
        assertEquals("Hola mundo", resultado());
        EventQueue.invokeAndWait(ventana::dispose);
    }
}
