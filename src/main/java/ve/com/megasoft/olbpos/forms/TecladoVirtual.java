/*
 * On-screen keyboard dialog that edits a copy of a caller's text field and writes the value back
 * when the user accepts. Each layout is a Vector whose element 0 is the horizontal inner padding
 * and whose elements 1 to 4 are rows of key descriptors: label, grid width, a wide flag, an
 * optional icon marker and an optional two-row marker. getInstance builds the dialog or reuses it,
 * mostrarTeclado turns a layout into buttons, and end() mounts them under the entry field. Key
 * presses edit the copy at the caret through keyPressedAction and keyAction. Aceptar, Cancelar,
 * window closing and the Reminder timeout all end in windowAction, which stops both timers and
 * then hides or disposes the dialog.
 */
package ve.com.megasoft.olbpos.forms;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.MaskFormatter;

import org.apache.log4j.Logger;

import ve.com.megasoft.olbpos.beans.DatosTeclado;
import ve.com.megasoft.olbpos.exceptions.OlbPosException;
import ve.com.megasoft.olbpos.forms.modificados.AppJButton;
import ve.com.megasoft.olbpos.forms.util.UtilFormas;
import ve.com.megasoft.olbpos.util.TimerInactividadOlbPos;

public class TecladoVirtual extends JDialog {

  private static final long serialVersionUID = 1L;

private static final Logger log = Logger.getLogger(TecladoVirtual.class);
	
  public static final String CMD_CANCEL = "cmd.cancel";

  protected static final String CMD_PROCESS = "cmd.process";

  protected static final String CMD_HIDE = "cmd.hide";

  protected static final String CMD_OK = "cmd.ok";

  /**
   * True only after an OK or process command has copied the value back; cancel and hide set it
   * false.
   */
  protected transient boolean               buttonFlag;
  
  /**
   * Static, so shared by every caller: getInstance sets it true and windowAction sets it false
   * once a command has been handled without an exception.
   */
  protected static boolean isVisibleTeclado = false;

  protected transient DatosTeclado     datosTeclado;

  /**
   * Layout selector from 1 to 6 used by mostrarTeclado; the 123 and ABC keys change it while the
   * dialog is open.
   */
  protected transient int              tipoTeclado;	
  
  /**
   * Each key label placed by initComponents maps to itself, and keyPressedAction forwards only
   * labels found here. Nothing in this class clears it, so labels from earlier layouts stay in it.
   */
  protected transient Map        transMap = new HashMap();

  protected JPanel   jContentPane  = new JPanel();
  
  /**
   * Replaced by end() on every rebuild; it holds the entry panel in row 0 and the keyboard in row
   * 1.
   */
  protected transient JPanel                 componentes   = new JPanel();
  
  /**
   * Buttons of the current layout only; initComponents clears it first.
   */
  protected transient Vector                 botones       = new Vector();

  /**
   * Holds the last OlbPosException raised by a key press; each new press clears it, and getExcMenu
   * returns it.
   */
  protected transient Exception              excMenu;

  /**
   * The caller's field. It is read when the dialog opens and written only by actionOK.
   */
  protected transient JFormattedTextField    campoOrigen;
  
  /**
   * Working copy that the keys edit, so the caller's field stays unchanged until the user accepts.
   */
  protected transient JFormattedTextField    campoDestino;

  protected transient String    literalCampo;  

  protected JLabel  jlEtiqueta;

  protected transient Vector alfabetico1 = new Vector();

  protected transient Vector alfabetico2 = new Vector();

  protected transient Vector numerico1   = new Vector();

  protected transient Vector numerico2   = new Vector();

  protected transient Vector numerico3   = new Vector();

  protected transient Vector numerico4   = new Vector();


  protected transient String[][] abLinea1 = {
    { "Q", "1", "0" },
    { "W", "1", "0" },
    { "E", "1", "0" },
    { "R", "1", "0" },
    { "T", "1", "0" },
    { "Y", "1", "0" },
    { "U", "1", "0" },
    { "I", "1", "0" },
    { "O", "1", "0" },
    { "P", "1", "0" }
  };
  
  protected transient String[][] abLinea2 = {
    { "A", "1", "0" },
    { "S", "1", "0" },
    { "D", "1", "0" },
    { "F", "1", "0" },
    { "G", "1", "0" },
    { "H", "1", "0" },
    { "J", "1", "0" },
    { "K", "1", "0" },
    { "L", "1", "0" },
    { "Backspace", "1", "0", "backspace.gif" }
  };
  
  /**
   * The blank key fills out the row. keyAction inserts nothing for it because its label starts
   * with a space.
   */
  protected transient String[][] abLinea3 = {
    { "Z", "1", "0" },
    { "X", "1", "0" },
    { "C", "1", "0" },
    { "V", "1", "0" },
    { "B", "1", "0" },
    { "N", "1", "0" },
    { "M", "1", "0" },
    { " ", "1", "0" },
    { "Cancelar", "2", "1" },
  };

  /**
   * The space key spans eight grid columns; the second column gives its width and the third column
   * doubles its preferred width.
   */
  protected transient String[][] abLinea4 = {
		    { "space", "8", "1" },
		    { "Aceptar", "2", "1" },
  };


  /**
   * Row of layout 6, where the 123 key in place of space switches to numeric layout 5.
   */
  protected transient String[][] abLinea5 = {
		    { "123", "8", "1" },
		    { "Aceptar", "2", "1" },
  };
  

  protected transient String[][] n1Linea1 = {
    { "7", "1", "0" },
    { "8", "1", "0" },
    { "9", "1", "0" },
    { "Backspace", "1", "0", "backspace.gif" }
  };

  protected transient String[][] n1Linea2 = {
    { "4", "1", "0" },
    { "5", "1", "0" },
    { "6", "1", "0" },
    { "Cancelar", "1", "0" }
  };

  /**
   * The fifth descriptor entry makes Aceptar two rows tall, so it also covers column 3 of the
   * fourth row, which each numeric fourth row leaves empty.
   */
  protected transient String[][] n1Linea3 = {
    { "1", "1", "0" },
    { "2", "1", "0" },
    { "3", "1", "0" },
    { "Aceptar", "1", "0", "", "2" }
  };

  protected transient String[][] n1Linea4 = {
    { "ABC", "1", "0" },
    { "0", "1", "0" },
    { "Backspace", "1", "0","backspace.gif" }
  };

  protected transient String[][] n1Linea5 = {
		    { "ABC", "1", "0" },
		    { "0", "1", "0" },
	  };
  
  
  /**
   * In layout 3 the zero key spans columns 0 to 1 and the comma sits at column 2.
   */
  protected transient String[][] n2Linea4 = {
    { "0", "2", "1" },
    { ",", "1", "0" }
  };

  /**
   * In layout 4 the zero key spans columns 0 to 2.
   */
  protected transient String[][] n3Linea4 = {
    { "0", "3", "1" }
  };
  
  protected transient JPanel jpEntradaDatos;

  protected JPanel[] jpLinea        = new JPanel[4];

  protected  transient JPanel jpTeclado       = new JPanel();
  
  /**
   * Used to reset excMenu at the start of each key press.
   */
  protected static final Exception NULLEXC=null;
  
  /**
   * The single shared dialog. It is set to null when a cancel disposes it, so the next getInstance
   * builds a new one.
   */
  private static TecladoVirtual instance;
  /**
   * Counts Backspace presses with the caret at position 0 and is never reset in this instance;
   * with maxClean at 2, only the first such press restarts the inactivity countdown (0 becomes 1,
   * and 1 < 2).
   */
  private int contClean=0;
  private int maxClean=2;
  /**
   * Pending timeout, if any. windowAction cancels its timer.
   */
  private Reminder reminder;

/**
 * Only one instance exists until a cancel disposes it. The modal flag, datosTeclado and mascara are
 * used only on the first call; later calls reuse the existing dialog and keep its original
 * modality and timeout, which starts again on each reuse. The flag is static, so it is shared by
 * every caller.
 */
public static TecladoVirtual getInstance(boolean modal, DatosTeclado datosTeclado,
		String literalCampo, int tipoTeclado,
		JFormattedTextField campoOrigen, MaskFormatter mascara)  {
	
	log.debug("TecladoVirtual: Entrada");
	
	// The flag is set before the dialog is built or reused, so it is already true while the layout
	// is constructed.
	isVisibleTeclado = true;
	
	//Opcion de primera invocacion
	if(instance == null) {
		instance = new TecladoVirtual(modal, datosTeclado,
				literalCampo, tipoTeclado,
				campoOrigen,  mascara);
		
		
	} else {
		// On the reuse path the title, the border and the working text are refreshed from the new
		// arguments; the entry panel itself is kept.
		instance.literalCampo=literalCampo;
		instance.getReloadTitle();
		
		instance.campoOrigen=campoOrigen;
		instance.campoDestino.setText(campoOrigen.getText().trim());
		
		// The keys are rebuilt only when the requested layout differs from the current one.
		if(tipoTeclado != instance.tipoTeclado) {
			instance.tipoTeclado = tipoTeclado;
			instance.mostrarTeclado(tipoTeclado);
			instance.end();
			instance.setResizable(false);
		}
		

		log.debug("TecladoVirtual: Antes de mostrar (Ya existe obj)");
				
		//Inicio el timer de inactividadTV
		TimerInactividadOlbPos.initDialogoTV();
		// Uses the timeout of the datosTeclado kept from construction, not the argument passed on
		// this call.
		if (instance.datosTeclado.getTimeoutDatos() > 0) {
			instance.reminder = instance.new Reminder(instance.datosTeclado.getTimeoutDatos());
		}
	}

	log.info("fin");
	return instance;
}

/**
   * Constructor de la clase
   */
  public TecladoVirtual(boolean modal, DatosTeclado datosTeclado,
		String literalCampo, int tipoTeclado,
		JFormattedTextField campoOrigen, MaskFormatter mascara)  {

    // Modality is fixed here and kept for every reuse of the singleton.
    setModal(modal);
    
	// The timeout is in milliseconds. When it expires, the dialog is cancelled and disposed on
	// the Swing event thread. Any window action stops it, and each reuse starts it again.
	if(datosTeclado.getTimeoutDatos() > 0) {
        reminder = new Reminder(datosTeclado.getTimeoutDatos());
    }   
    
    // Set before the layout is built because getEntradaDatos and getCampo use it for the border
    // title and the tooltip.
    this.literalCampo        = literalCampo;
    
    initTeclados();
    
	// datosTeclado and campoOrigen must be set before mostrarTeclado: initComponents reads the
	// border flag and the backspace image, and getCampo reads the caller's text.
	this.datosTeclado=datosTeclado;
	this.tipoTeclado=tipoTeclado;

	this.campoOrigen=campoOrigen;
    
    // Se asignan los eventos de ventana
    this.addWindowListener(new WindowAdapter() {
      // Closing the window only hides it, through CMD_HIDE, so the singleton survives for reuse.
      public void windowClosing(WindowEvent event) {
        windowAction(CMD_HIDE);
      }
    });

    mostrarTeclado(tipoTeclado);

    end();
    
    // The window listener above is the only close behaviour.
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    
    
    
    setOnTop(true);
    
    setResizable(false);
    
    // Sizes the dialog to the preferred sizes of the entry field and the 50-pixel keys.
    pack();
    
	log.debug("TecladoVirtual: Antes de mostrar (No existe obj)");    

	//Inicio el timer de inactividadTV
	TimerInactividadOlbPos.initDialogoTV();      
    

  }

  public void windowAction(Object actionCommand) {

	// Any window action stops the inactivity countdown and the timeout; keyAction restarts the
	// countdown.
	TimerInactividadOlbPos.cancelDialogoTV();
	if (reminder != null) {
	  reminder.timer.cancel();
	}
	
	boolean wCerrarVentana=false;
    try {
      String cmd = null;

      // Accepts an ActionEvent from a button or any object whose toString is the command, such as
      // the CMD_* strings passed by the listener and by Reminder.
      if (actionCommand != null) {
        if (actionCommand instanceof ActionEvent)
          cmd=((ActionEvent) actionCommand).getActionCommand();
        else
          cmd=actionCommand.toString();
      }

      // Cancel, used by the timeout, disposes the dialog without copying the value back.
      if (cmd.equals(CMD_CANCEL)) {
        wCerrarVentana=true;
        buttonFlag=false;
      }
      else if (cmd.equals(CMD_OK)) {
        wCerrarVentana = actionOK();
        buttonFlag     = wCerrarVentana;
      }
      else if (cmd.equals(CMD_HIDE)) {
		buttonFlag = false;
		this.setVisible(false);
	  }
      else if (cmd.equals(CMD_PROCESS)) {
		buttonFlag = actionOK();
		this.setVisible(false);
	  }
      
      isVisibleTeclado = false;
      
    }
    finally {

	  // The dispose runs in finally, so a cancel or OK that has set the flag still frees the
	  // dialog if a later step throws.
	  if (wCerrarVentana) {
          this.removeAll();
          this.dispose();
          instance = null;
      }

    }
  }

  /**
   * Agrego los componentes, para que sean visibles
   *
   */
  private void initComponents(Vector teclado) {
    String       tecla = null;    
    int          indice = 0;
    

    // Se fija el titulo de la ventana
    setTitle(literalCampo);

    // The keys of the previous layout are dropped.
    botones.clear();

    // ------------------------------------------------------------------------
    // Creo los botones
    // ------------------------------------------------------------------------
    // Se crean los botones de acuerdo con el teclado especificado en el
    // parametro
    Border edge = BorderFactory.createRaisedBevelBorder();

    // A fresh panel is created on each call; end() later attaches it to the content pane.
    jpTeclado = new JPanel(new GridBagLayout());

    // Element 0 becomes ipadx for every key: "0" in the alphabetic layouts and "63" in the numeric
    // ones.
    int ancho = Integer.parseInt((String)teclado.get(0));
	// Exactly four rows are read, from elements 1 to 4 of the layout.
	for (int i = 0; i < 4; i++) {
		 String[][] linea= (String[][])teclado.get(i+1);
      int cantProd = linea.length;
      // posX adds up the grid widths, so each key starts where the previous one ended; in
      // abLinea4, space sits at gridx 0 with width 8 and Aceptar at gridx 8.
      int posX = 0;
      
      for (int index = 0; index < cantProd; index++) {
    	  tecla = linea[index][0];
      //Coloco la tecla en la transcodif
      transMap.put(tecla, tecla);
         
		int longitud = Integer.parseInt(linea[index][1]);

  	    AppJButton iconButton = new AppJButton();
      
		if (datosTeclado.isBordeTeclado()) {
		  iconButton.setBorder(edge);
		}

		// The preferred width is 100 pixels when the third column is "1" and 50 otherwise; the
		// height is always 50.
		iconButton
		.setPreferredSize(new Dimension(
				50 * (linea[index][2].equals("1") ? 2 : 1),
				50));
		
		
		
		// Four-entry descriptors show the backspace image from datosTeclado instead of their
		// label.
		if (linea[index].length == 4) {
			iconButton.setIcon(datosTeclado.getImagenBackspace());

		} else {
			iconButton.setText(tecla);
		}

		iconButton.setBackground(new Color(221, 221, 221));
		iconButton.setFont(new Font("Dialog", Font.BOLD, 14));
		iconButton.setForeground(Color.BLACK);

        // indice runs across all rows, so it matches the button's position in botones.
        botones.add(indice, iconButton);

        // -------------------------------------------------------------
        // Agrego los componentes a los botones
        // -------------------------------------------------------------
        jpTeclado.add(
          (AppJButton)botones.get(indice),
          UtilFormas.setGridConstraints(new StringBuilder()
          .append("gridx=")
          .append(posX)
          .append(",gridy=")
          .append(i)
          .append(",gridwidth=")
          .append(longitud)
          .append(",gridheight=")
          .append(linea[index].length == 5?"2":"1")
          .append(",fill=")
          .append(GridBagConstraints.BOTH)
          .append(",weightx=1.0,weighty=1.0,ipadx=")
          .append(ancho)
          .append(",ipady=0")
          .toString(),
          GridBagConstraints.CENTER, new Insets(0, 0, 0, 0)));
        // -------------------------------------------------------------
        // Coloco la tecla en el nombre del BOTON para luego
        // identificarla al pulsarlo
        // -------------------------------------------------------------
        ((AppJButton)botones.get(indice)).setName(tecla);
        
        ((AppJButton)botones.get(indice)).addActionListener(new ActionListener() {
          // The button name carries its key label; an OlbPosException is kept for getExcMenu,
          // while a RuntimeException is only logged.
          public void actionPerformed(ActionEvent e) {
        	  String tecla;
            try {
            	tecla = ((AppJButton)e.getSource()).getName();
            	  
            	  keyPressedAction(tecla);


            } catch (OlbPosException e1) {
      		   log.fatal("error", e1);
      		   excMenu = e1;
            } catch (RuntimeException e1) {
        		   log.fatal("error", e1);
            }
          }
        });
        
        
		// This button also has the key listener above, so a press both restarts the inactivity
		// countdown through keyAction and triggers CMD_PROCESS.
		if ("Aceptar".equals(tecla)) {
			((AppJButton) botones.get(indice)).setActionCommand(CMD_PROCESS);

			((AppJButton) botones.get(indice)).addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					windowAction(event);
				}
			});

			((AppJButton) botones.get(indice)).setVerifyInputWhenFocusTarget(true);
		}

		// CMD_HIDE hides the dialog without copying the value back, unlike the timeout's
		// CMD_CANCEL.
		if ("Cancelar".equals(tecla)) {
			((AppJButton) botones.get(indice)).setActionCommand(CMD_HIDE);

			((AppJButton) botones.get(indice)).addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					windowAction(event);
				}
			});
		}
        
        
        indice++;
        posX += longitud;
      }

    }
    jpTeclado.setBackground(new Color(215, 215, 215));
    
    log.info("fin");
	
  }

  protected void keyPressedAction(String keyChar) throws OlbPosException {
    excMenu = NULLEXC;
    // Labels that initComponents never registered are ignored.
    if (transMap.containsKey(String.valueOf(keyChar))) {
      keyAction(keyChar);
    }
  }

  protected boolean actionOK() {
	// The trimmed working text replaces the caller's text; surrounding spaces are never copied
	// back.
	campoOrigen.setText(campoDestino.getText().trim());
    return true;
  }

 
  /**
   * This method initializes jpEntradaDatos
   *
   * @return javax.swing.JPanel
   */    
  private JPanel getEntradaDatos() {
    // Built only once, so the border title is fixed at creation; getReloadTitle replaces it when
    // the dialog is reused.
    if (jpEntradaDatos == null) {
      jpEntradaDatos = new JPanel();
      jpEntradaDatos.setLayout(new GridBagLayout());
      jpEntradaDatos.setBackground(new Color(215, 215, 215));
      TitledBorder titledBorder = BorderFactory.createTitledBorder(
          BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), 
          " " + literalCampo + " ", TitledBorder.DEFAULT_JUSTIFICATION,
          TitledBorder.DEFAULT_POSITION, null, Color.BLACK);
      titledBorder.setTitleFont(new Font("Dialog", Font.BOLD, 13));
      jpEntradaDatos.setBorder(titledBorder);     
	  jpEntradaDatos.add(getCampo(),
          UtilFormas.setGridConstraints("gridx=0,gridy=1", GridBagConstraints.CENTER, new Insets(3, 5, 3, 5)));
    }
    return jpEntradaDatos;
  }

  /**
   * Needed on reuse, because getEntradaDatos does not rebuild the border once the panel exists.
   */
  private void getReloadTitle() {
      setTitle(literalCampo);
      TitledBorder titledBorder = BorderFactory.createTitledBorder(
              BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), 
              " " + literalCampo + " ", TitledBorder.DEFAULT_JUSTIFICATION,
              TitledBorder.DEFAULT_POSITION, null, Color.BLACK);
      titledBorder.setTitleFont(new Font("Dialog", Font.BOLD, 13));
      jpEntradaDatos.setBorder(titledBorder);     
  }
  
  
  /**
   * This method initializes campo
   *
   * @return javax.swing.JFormattedTextField
   */
  private JFormattedTextField getCampo() {

    // getEntradaDatos calls this only while building its panel, so the copy from campoOrigen here
    // runs once; the reuse path in getInstance copies the text itself.
    if (campoDestino == null) {
 	   campoDestino = new JFormattedTextField();
       campoDestino.setPreferredSize(new Dimension(430, 27));
       campoDestino.setToolTipText("Indique el valor del campo " + literalCampo); 

    }
    campoDestino.setText(campoOrigen.getText().trim());
    return campoDestino;
  }

  protected void keyAction(String key) throws OlbPosException {
	    log.info("inicio");
	  
	    String valorCampoDestino = "";
		
		//Si se pulso alguna tecla, entonces se reinicia el contador
		TimerInactividadOlbPos.initDialogoTV();
			
		// Focus is requested so the caret belongs to the working field before it is read.
		campoDestino.requestFocusInWindow();
		int pos = campoDestino.getCaretPosition();
		valorCampoDestino = campoDestino.getText();

    if ("Backspace".equals(key)) {
    	
		      // Removes the character before the caret and moves the caret back one place; for
		      // "ABC" with the caret at 2 the result is "AC" with the caret at 1.
		      if (pos>0){ 
		        valorCampoDestino = valorCampoDestino.substring(0, pos - 1) + valorCampoDestino.substring(pos);
		      	campoDestino.setText(valorCampoDestino);
		      	
		      	campoDestino.setCaretPosition(pos-1);
		      
		      }
    	
    	else{
    		//Si el cursor esta al inicio y se pulsa borrar
    		//se cuentan los intentos
			  contClean = contClean + 1;
			  if(contClean < maxClean){
				  TimerInactividadOlbPos.initDialogoTV();
			  }
    	}  

    } else if ("space".equals(key)) {
      // Space is inserted at the caret, like the other keys.
      campoDestino.setText(valorCampoDestino.substring(0, pos) + " " + valorCampoDestino.substring(pos));
      campoDestino.setCaretPosition(pos+1);
    } 
    
    else if ("123".equals(key)) {
      // 123 goes from layout 6 to layout 5 and from any other layout to 2.
      if(tipoTeclado==6)
    	  tipoTeclado = 5;
      else 
    	tipoTeclado = 2;
      mostrarTeclado(tipoTeclado);
    }     
    else if ("ABC".equals(key)) {
        // ABC goes from layout 5 to layout 6 and from any other layout to 1, so the pairs are 1
        // and 2, and 6 and 5.
        if(tipoTeclado==5)
      	  tipoTeclado = 6;
        else 
    	  tipoTeclado = 1;
        mostrarTeclado(tipoTeclado);
      }     
    else if (key.equals("Cancelar")) {
        // Lo maneja el comando de accion del boton
    }
    else if (key.equals("Aceptar")) {
        // Lo maneja el comando de accion del boton
    }    
    else if ((key.charAt(0) != ' ')) {
      // The label is inserted at the caret and the caret advances one place, which fits only
      // single-character labels; for "15" with the caret at 1, pressing 0 gives "105" with the
      // caret at 2.
      String tmp = valorCampoDestino.substring(pos);
      valorCampoDestino = valorCampoDestino.substring(0, pos) + key + tmp;
      campoDestino.setText(valorCampoDestino);
      campoDestino.setCaretPosition(pos+1);  
    }
	    log.info("fin");    
  }

  public class MyMouseListener extends MouseAdapter {

    /**
     * Handles a mouse click like a button press; the source component's name gives the key label.
     */
    public void mouseClicked(MouseEvent e) {
        String tecla;
      try {
    	  
      	tecla = ((AppJButton)e.getComponent()).getName();
    	  
    	  keyPressedAction(tecla);


      } catch (OlbPosException e1) {
		   log.fatal("error", e1);
		   excMenu = e1;  
      } catch (RuntimeException e2) {
		   log.fatal("error", e2);  
      }
    }
  }


  /**
   * Each layout is built from shared row arrays, so a change to a row array affects every layout
   * that contains it.
   */
  private void initTeclados() {

	    alfabetico1.add("0");
	    alfabetico1.add(abLinea1);    
	    alfabetico1.add(abLinea2);    
	    alfabetico1.add(abLinea3);    
	    alfabetico1.add(abLinea4);
	    
	    numerico1.add("63");
	    numerico1.add(n1Linea1);
	    numerico1.add(n1Linea2);
	    numerico1.add(n1Linea3);
	    numerico1.add(n1Linea4);

	    numerico2.add("63");
	    numerico2.add(n1Linea1);
	    numerico2.add(n1Linea2);
	    numerico2.add(n1Linea3);
	    // Sets the comma key again in the shared n2Linea4 before layout 3 uses it.
	    n2Linea4[1][0] = ",";
	    numerico2.add(n2Linea4);

	    numerico3.add("63");
	    numerico3.add(n1Linea1);
	    numerico3.add(n1Linea2);
	    numerico3.add(n1Linea3);
	    numerico3.add(n3Linea4);

	    numerico4.add("63");
	    numerico4.add(n1Linea1);
	    numerico4.add(n1Linea2);
	    numerico4.add(n1Linea3);
	    numerico4.add(n1Linea5);

	    alfabetico2.add("0");
	    alfabetico2.add(abLinea1);    
	    alfabetico2.add(abLinea2);    
	    alfabetico2.add(abLinea3);    
	    alfabetico2.add(abLinea5);
	    
	    
	  }
  
  private void mostrarTeclado(int tipo) {
	    // Any other type builds no new buttons, and the previous keyboard panel is mounted again.
	    switch (tipo) {
	      case 1:
	        initComponents(alfabetico1);
	      break;

	      case 2:
		     initComponents(numerico1);      
	      break;

	      case 3:
	        initComponents(numerico2);
	      break;

	      case 4:
	        initComponents(numerico3);
	      break;

	      case 5:
	        initComponents(numerico4);
	      break;
	      
	      case 6:
		        initComponents(alfabetico2);
		      break;
	      
	    }

	    end();
	    // The caret goes to the end after each layout change, so typing goes on after the text.
	    campoDestino.setCaretPosition(campoDestino.getText().length());
	    // pack resizes the dialog, because the layouts differ in width and in key count.
	    pack();

  }

  
  private void setLineas() {
	 
	// The keyboard goes in row 1, below the entry panel that end() places in row 0.
	componentes.add(jpTeclado,
	          UtilFormas.setGridConstraints("gridx=0," +
	                                 "gridy=1,fill=10",
	                                 GridBagConstraints.CENTER,
	                                 new Insets(0, 0, 0, 0)));
  }

  private void end() {

    // The old container is removed before a new one is built, so each rebuild leaves exactly one
    // container in the content pane.
    getContentPane().remove(componentes);
    componentes = new JPanel(new GridBagLayout());
    componentes.setBackground(new Color(215, 215, 215));
    componentes.add(getEntradaDatos(),
    UtilFormas.setGridConstraints("gridx=0,gridy=0,fill=10", GridBagConstraints.CENTER, new Insets(5, 0, 5, 0))); 

    setLineas();
    getContentPane().add(componentes);
    // validate lays out the new components on a dialog that may already be showing.
    validate();
  }

  public Exception getExcMenu() {
    return excMenu;
  }

/**
 * Muestro la ventana siempre encima de todas las demás.
 * 
 * @param booleanValue
 *            <code>true</code> muestra la ventana siempre encima de todas
 *            las demás, <code>false</code> no la muestra encima de todas
 *            las demás.
 */
public void setOnTop(boolean booleanValue) {
	// The reflective call is skipped when the version string contains "1.4.", and any failure of
	// the lookup or the call is ignored.
	String version = System.getProperty("java.version");
	// El metodo setAlwaysOnTop no existe en Java 1.4. Asi que lo uso
	// por reflexion
	if (version.indexOf("1.4.") == -1) {
		try {
			Method method = this.getClass().getMethod("setAlwaysOnTop",
					boolean.class);
			method.invoke(this, Boolean.valueOf(booleanValue));
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
	}
}

/**
 * This is a one-shot timer. After it fires it stops its own Timer thread and cancels the dialog on
 * the Swing event thread.
 */
class Reminder {
    /**
     * Started on construction; windowAction cancels it, and so does the task itself once it fires.
     */
    private final Timer timer;

    public Reminder(int miliseconds) {
        timer = new Timer();
        // Scheduled to run once after the given number of milliseconds.
        timer.schedule(new RemindTask(), miliseconds);
    }

    class RemindTask extends TimerTask {
        public void run() {
            // Cancelling ends this Timer's thread once the task has fired.
            timer.cancel();
            // The cancel is passed to the Swing event thread because windowAction changes and
            // disposes Swing components.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    windowAction(CMD_CANCEL);
                }
            });
        }
    }
}

}
