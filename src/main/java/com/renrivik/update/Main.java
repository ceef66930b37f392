/*
 * Installs or updates a connector from the command line, using a FrameCarga window as the progress
 * log. If the connector is running, nothing is done. If it is not installed, a dialog asks the
 * user, and on acceptance the release archives are downloaded, extracted over the working
 * directory and recorded in the version-control file. If it is installed, update settings are
 * copied from the connector's configuracion.properties and an Update object checks, previews,
 * downloads, backs up and replaces files, each step running only when the one before returns true.
 * Errors are shown in the frame, and the run ends by disposing the frame and calling
 * System.exit(0).
 */
package com.renrivik.update;

import com.renrivik.update.model.Control;
import com.renrivik.update.util.Util;
import com.renrivik.update.util.UtilsFiles;
import com.renrivik.update.util.UtilsUpdate;
import com.renrivik.update.vista.DialogInstall;
import com.renrivik.update.vista.DialogUpdatePreview;
import com.renrivik.update.vista.FrameCarga;
import com.renrivik.update.ws.UpdateService;

import java.io.File;
import java.net.URL;
import java.util.Date;
import java.util.Properties;

import net.lingala.zip4j.core.ZipFile;

import org.apache.commons.io.FileUtils;

/**
 * Clase principal para instalar el conector
 */
public class Main {

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        // Created before any branch so every path, including the running-connector case, reaches
        // the same dispose; it is shown only where progress is printed.
        FrameCarga frame = new FrameCarga();
        try {
            if( !UtilsUpdate.isRunningConector() ){
                //El conector no esta instalado
                if( !UtilsUpdate.isInstalled() ){
                    // An empty machine ID and empty properties are enough here, where the Update
                    // is read only for the user's answer once the dialog closes.
                    Update update = new Update("", new Properties(), frame);
                    //Mostrar dialogo de instalacion
                    DialogInstall dialogInstall = new DialogInstall(frame, true, update);
                    dialogInstall.setLocationRelativeTo(null);
                    dialogInstall.setVisible(true);
                    //El usuario acepto y hay que instalar el conector
                    if( update.getAceptarUpdates() ){
                        installConector(frame);
                        // Registration is sent only after installConector returns; if it throws,
                        // the outer catch logs the error and registration is skipped.
                        UpdateService.sendRegistration();
                        //Terminado el proceso de instalacion
                    }
                }else{
                    //Actualizar los conectores que si estan instalados
                    UpdateService.addURL();
                    frame.setTitle("Actualizar Conector Renrivik V33");
                    frame.getLabelTitle().setText("Actualizar Conector Renrivik V33");
                    frame.setVisible(true);
                    // The path is relative to the working directory. A key missing from the file
                    // gives null, which Properties.setProperty rejects with a NullPointerException
                    // that ends up in the outer catch.
                    Properties conectorProperties = UtilsFiles.loadProperties("ConfigurationFiles_CFD/configuracion.properties");
                    Properties updateProperties = new Properties();
                    updateProperties.setProperty("UPDATE_BINARIES", conectorProperties.getProperty("UPDATE_BINARIES") );
                    updateProperties.setProperty("UPDATE_CONFIG", conectorProperties.getProperty("UPDATE_CONFIG") );
                    updateProperties.setProperty("UPDATE_DESIGNS", conectorProperties.getProperty("UPDATE_DESIGNS") );
                    
                    updateProperties.setProperty("URL_UPDATES", System.getProperty("URL_UPDATES", "https://updates.example/"));
                    
                    Update update = new Update(UtilsUpdate.getMachineID(), updateProperties, frame);
                    try{
                        //Si esta activa alguna opcion de updates
                        if( update.getUpdateBinaries() != 0 || update.getUpdateConfig() != 0 || update.getUpdateDesign() != 0 ){
                            frame.printTextArea("Verificando la configuración actual, espere...");
                            UpdateService.sendRegistration();
                            update.checkPendingUpdates();
                        }
                        //Inicia el proceso de actualizacion
                        if( update.getPendingUpdates().size() > 0 ){
                            //Mostrar dialogo para la version
                            if( update.getUpdateBinaries() != 2 || update.getUpdateConfig() != 2 || update.getUpdateDesign() != 2 ){
                                DialogUpdatePreview dialogUpdatePreview = new DialogUpdatePreview(frame, true, update);
                                dialogUpdatePreview.setLocationRelativeTo(null);
                                dialogUpdatePreview.setVisible(true);
                            }else{
                                update.setAceptarUpdates(true);
                            }
                            if( update.getAceptarUpdates() ){
                                //Download updates from server
                                if( update.downloadUpdates() ){
                                    //backup files to update
                                    if( update.backup() ){
                                        //Replace the new update
                                        if( update.replaceFiles() ){
                                            UpdateService.sendRegistration();
                                            frame.printTextArea("Actualizacion realizada");
                                        }
                                    }
                                }
                                // Runs once the chain above returns, whether every step succeeded
                                // or one returned false, but an exception from any step skips it
                                // and goes to the catch below.
                                update.close();
                            }
                        }
                    }catch(Exception ex){
                        java.util.logging.Logger.getLogger(Update.class.getName()).log(
                                    java.util.logging.Level.SEVERE, null, ex);
                        // The message is added to the error list so it is printed below and the
                        // success notification is withheld.
                        update.getErrores().add( ex.getMessage() );
                    }
                    //Send update notification
                    if( update.getPendingUpdates().isEmpty() && update.getErrores().isEmpty() ){
                        UpdateService.sendUpdateSuccess(update);
                    }
                    for(String err : update.getErrores()){
                        frame.printTextArea( err );
                    }
                    if( update.getErrores().isEmpty() )
                        frame.printTextArea("Proceso terminado");
                }
            }
        }catch(Exception ex){
            java.util.logging.Logger.getLogger(Main.class.getName()).log(
                    java.util.logging.Level.SEVERE, null, ex);
            try{
                // Keeps whatever the frame shows on screen for 10 seconds before it is disposed.
                Thread.sleep(10000);
            }catch(InterruptedException exx){
                java.util.logging.Logger.getLogger(Main.class.getName()).log(
                    java.util.logging.Level.SEVERE, null, exx );
            }
        }
        frame.dispose();
        // Ends the JVM even while Swing threads are alive, and the exit status is 0 even after a
        // failure.
        System.exit(0);
    }
    
    /**
     * Descarga los updates necesarios para instalar el conector
     * @param frame Frame para imprimir el proceso de instalacion
     * @throws Exception 
     */
    private static void installConector(FrameCarga frame) throws Exception{
        frame.setTitle("Instalador Conector Renrivik V33");
        frame.getLabelTitle().setText("Instalador Conector Renrivik V33");
        frame.setVisible(true);
        Date date = new Date();
        // Each run uses its own timestamped folder under Updates in the working directory; mkdirs
        // also creates Updates when it is absent.
        File updateFolder = new File("Updates/temp_" + Util.dateToStr( date, "yyyy-MM-dd_hhmmss") );
        if( !updateFolder.exists() ) updateFolder.mkdirs();
        frame.printTextArea("Iniciando descarga de archivos:");
        frame.printTextArea("Descargando Configuration.zip...");
        // All three archives are downloaded before any extraction, so a failed download throws
        // before any installed file is replaced.
        download(updateFolder, "Configuration.zip");
        frame.printTextArea("Descargando Designs.zip...");
        download(updateFolder, "Designs.zip");
        frame.printTextArea("Descargando Binaries.zip...");
        download(updateFolder, "Binaries.zip");

        frame.printTextArea("Extraer ejecutable...");
        // Binaries go first: the jar and the lib folder from the archive replace those in the
        // working directory.
        ZipFile zipFile = new ZipFile(updateFolder.getAbsolutePath() + "/Binaries.zip");
        zipFile.extractAll(updateFolder.getAbsolutePath());
        UtilsFiles.replaceFile(new File("RenrivikV33.jar"), 
                new File(updateFolder.getAbsolutePath() + "/RenrivikV33.jar"));
        UtilsFiles.replaceFile(new File("lib"), 
                new File(updateFolder.getAbsolutePath() + "/lib"));
        frame.printTextArea("Extraer configuracion generica...");
        zipFile = new ZipFile( updateFolder.getAbsolutePath() + "/Configuration.zip");
        zipFile.extractAll(updateFolder.getAbsolutePath());
        UtilsFiles.replaceFile(new File("ConfigurationFiles_CFD/"), 
                new File(updateFolder.getAbsolutePath() + "/ConfigurationFiles_CFD/"));
        frame.printTextArea("Extraer diseños pdf genericos...");
        zipFile = new ZipFile(updateFolder.getAbsolutePath() + "/Designs.zip");
        // Designs are extracted straight into the temporary ConfigurationFiles_CFD/XSL folder, and
        // XSL is replaced after the whole configuration folder, so the designs step is the last to
        // write that subfolder.
        zipFile.extractAll(updateFolder.getAbsolutePath()+ "/ConfigurationFiles_CFD/XSL/");
        UtilsFiles.replaceFile(new File("ConfigurationFiles_CFD/XSL/"), 
                new File(updateFolder.getAbsolutePath() + "/ConfigurationFiles_CFD/XSL/"));
        
        // All three last-update stamps are set to the current time in 24-hour form and saved, so
        // the version control file records binaries, configuration and designs as current.
        Control control = UtilsUpdate.loadControlVersion("");
        control.setLastUpdateBinaries( 
                Util.dateToStr( new Date(), "yyyy-MM-dd HH:mm:ss") );
        control.setLastUpdateConfig( 
                Util.dateToStr( new Date(), "yyyy-MM-dd HH:mm:ss") );
        control.setLastUpdateDesigns( 
                Util.dateToStr( new Date(), "yyyy-MM-dd HH:mm:ss") );
        UtilsUpdate.saveControlVersion( control );
        frame.printTextArea("Se guardó el log de control de version...");
        frame.printTextArea("Instalación Terminada");
    }
    
    /**
     * Descarga la actaulizacion necesaria para instalar el conector
     * @param folder Carpeta en donde se extraeran las actualizaciones
     * @param name Release a descargar
     * @throws Exception 
     */
    private static void download(File folder, String name) throws Exception{
        File file = new File( folder + "/" + name );
        // The URL_RELEASE system property overrides the base, and the name is appended as is, so
        // the base must end with "/": a base ending in Release/ plus Designs.zip gives
        // Release/Designs.zip.
        String url = System.getProperty("URL_RELEASE", "https://s3-us-west-2.amazonaws.com/updateconectores/Release/") + name;
        try {
            // Commons IO creates missing parent folders and overwrites an existing file.
            FileUtils.copyURLToFile(new URL(url), file);
        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(Main.class.getName()).log(
                    java.util.logging.Level.SEVERE, null, ex);
            // The original exception is logged but not chained, so the thrown message names only
            // the URL that failed.
            throw new Exception("No se pudo descargar " + url);
        }
    }

}
