/*
 * Starts the JavaFX program. init stores the unnamed command-line parameters in the static list
 * argumenty. start then loads FXMLDocument.fxml into the window, makes the stage reachable as
 * form1, and runs PripravaUpgrade on a separate thread. Closing the window ends the whole JVM.
 */
package updater;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

public class Updater extends Application {
  
    public static Stage form1; //zpristupni okno globalne
    /**
     * Filled in init before start runs, so code launched from start can already read the
     * parameters.
     */
    public static ArrayList argumenty = new ArrayList(); //argumenty predane updateru
    
    
    @Override
    public void init() throws Exception {        
        super.init();
                         
        // uzivatelske parametry
        final Application.Parameters parameters = getParameters();
        final List<String> unnamedParameters = parameters.getUnnamed();
                
        for (String unnamedParameter : unnamedParameters) { //nepojmenovane parametry se ulozi do argumentu
            try {
                argumenty.add(unnamedParameter);                
            } catch (Exception e) {
            }
        }                       
    }    

    @Override
    public void start(Stage stage) throws Exception {
        Parent root = FXMLLoader.load(getClass().getResource("FXMLDocument.fxml"));
        
        Scene scene = new Scene(root);
        
        stage.setScene(scene);
        
        
        stage.setTitle(ParametryAplikace.VratNazevAplikace());
        stage.show();
        
        form1 = stage;
        // System.exit also stops the worker thread started below; closing the window alone would
        // leave that thread running.
        form1.setOnCloseRequest((WindowEvent event) -> {   //pri zavreni okna ukoncit cely updater
            System.exit(0);
        });                                

        
        //spustit ve vlakne hlavni metodu updateru
        new Thread() { 
            @Override
            public void run() {
                // The work runs off the JavaFX application thread so the window does not freeze.
                // It uses a new controller instance created here, separate from any controller the
                // FXML loader created.
                FXMLDocumentController kontroler = new FXMLDocumentController();
                kontroler.PripravaUpgrade();    
            }
         }.start();  
    }
  

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        launch(args);   
    }
    
}
