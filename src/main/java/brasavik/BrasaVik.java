/*
 * Starts the JavaFX window. The layout is loaded from FXMLDocument.fxml beside the class, then the
 * icon and the title from ParametryAplikace are added. The stage is shown and kept in a static
 * field so other code can use it as the owner of its dialogs. On a close request, a new
 * FXMLDocumentController writes the settings before the process exits.
 */
package brasavik;

import javafx.application.Application;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

public class BrasaVik extends Application {
    
    /**
     * Set only after start has shown the window. Pomucky dialogs pass it to initOwner, so they
     * rely on start having run first.
     */
    public static Stage form1;
    
    @Override
    public void start(Stage stage) throws Exception {
        
        
        Parent root = FXMLLoader.load(getClass().getResource("FXMLDocument.fxml"));
        
        Scene scene = new Scene(root);
        stage.getIcons().add(new Image(this.getClass().getResourceAsStream("/matrix_icon.png")));
        stage.setTitle(ParametryAplikace.VratNazevAplikace());
        stage.setScene(scene);
        stage.show();
        
        // Assigned after show, so code reading form1 always gets a stage that is already visible.
        form1 = stage;
                
        form1.setOnCloseRequest(e -> System.exit(0));
        // form1 and stage are the same object, so this handler replaces the lambda set just above,
        // and only this one runs on close. It saves the settings before closing and exiting.
        stage.setOnCloseRequest(new EventHandler<WindowEvent>() {@Override public void handle(WindowEvent we) {
                                                                                                            FXMLDocumentController kontroler = new FXMLDocumentController ();
                                                                                                            kontroler.ZapisNastaveni();
                                                                                                            stage.close();
                                                                                                            System.exit(0);
                                                                                                            }
                                                                }); 
  
 
    }

    public static void main(String[] args) {
        launch(args);
    }
    
}
