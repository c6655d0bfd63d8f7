/*
 * Builds a small AWT dialog that asks for an image format, width and height, and hands the answers
 * back through its public fields. Every widget is created lazily by its getter and placed at fixed
 * pixel bounds on a panel with no layout manager. initialize copies the field defaults into the
 * widgets. The Save button reads them back out through getImageHeight, getImageWidth and
 * getImageType, sets DoSave and hides the dialog, while Cancel only clears DoSave. Callers show the
 * dialog and then read Type, Width, Height and DoSave.
 */
package additional;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

public class ImageSaveDialog extends java.awt.Dialog 
{
	private java.awt.Button ivjButton1 = null;
	private java.awt.Button ivjButton2 = null;
	/**
	 * The three format boxes belong to no CheckboxGroup, so the user can tick several or none;
	 * setType and getImageType keep Type consistent with them.
	 */
	private java.awt.Checkbox ivjCheckbox1 = null;
	private java.awt.Checkbox ivjCheckbox2 = null;
	private java.awt.Checkbox ivjCheckbox3 = null;
	private java.awt.Panel ivjContentsPane = null;
	/**
	 * Registered by initConnections so that closing the dialog's window disposes it.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private java.awt.Label ivjLabel1 = null;
	private java.awt.Label ivjLabel2 = null;
	private java.awt.Label ivjLabel3 = null;
	private java.awt.Label ivjLabel4 = null;
	private java.awt.Label ivjLabel5 = null;
	private java.awt.Scrollbar ivjScrollbar1 = null;
	private java.awt.TextField ivjTextField1 = null;
	private java.awt.TextField ivjTextField2 = null;

	/**
	 * Type, Width, Height and DoSave are the dialog's results, read by callers after it is hidden;
	 * Width and Height fall back to 640 and 480 on non-positive input.
	 */
	public int Type = 1; // 1-gif 2-png 3-jpg
	public int Width = 640;
	public int Height = 480;
	/**
	 * Used only to seed the scrollbar value in initialize.
	 */
	public int Quality = 90;
	/**
	 * Within this class it is set true only by the Save button and false only by Cancel.
	 */
	public boolean DoSave = false;

class IvjEventHandler implements java.awt.event.WindowListener 
	{
		public void windowActivated(java.awt.event.WindowEvent e) {};
		public void windowClosed(java.awt.event.WindowEvent e) {};
		public void windowClosing(java.awt.event.WindowEvent e) 
		{
			if (e.getSource() == ImageSaveDialog.this) 
				connEtoC1(e);
		};
		public void windowDeactivated(java.awt.event.WindowEvent e) {};
		public void windowDeiconified(java.awt.event.WindowEvent e) {};
		public void windowIconified(java.awt.event.WindowEvent e) {};
		public void windowOpened(java.awt.event.WindowEvent e) {};
	};
public ImageSaveDialog(java.awt.Frame owner) 
{
	super(owner);
	initialize();
}
public void connEtoC1(WindowEvent arg1) 
{
	// Closing the window counts as Cancel: DoSave is cleared. Any failure goes to handleException.
	DoSave = false;
	try { dispose();} catch (java.lang.Throwable ivjExc) {handleException(ivjExc);	};
}
public java.awt.Button getButton1() 
{
	if (ivjButton1 == null) 
	{
		try 
		{
			ivjButton1 = new java.awt.Button();
			ivjButton1.setName("Button1");
			ivjButton1.setBounds(54,103,75,23);
			ivjButton1.setLabel("Save");
			ivjButton1.addActionListener(new ActionListener() 
				{
				 public void actionPerformed(ActionEvent e) 
				 {
					 // DoSave is set, and the text fields and boxes are read into Height, Width
					 // and Type, before setVisible(false) releases a caller blocked on the modal
					 // show.
					 DoSave = true;
					 getImageHeight();
					 getImageWidth();
					 getImageType();
					 setVisible(false);
				 }
				});


		} catch (java.lang.Throwable ivjExc) {handleException(ivjExc);}
	}
	return ivjButton1;
}
public java.awt.Button getButton2() 
{
	if (ivjButton2 == null) 
	{
		try 
		{
			ivjButton2 = new java.awt.Button();
			ivjButton2.setName("Button2");
			ivjButton2.setBounds(138,103,75,23);
			ivjButton2.setLabel("Cancel");
			ivjButton2.addActionListener(new ActionListener() 
				{
				 public void actionPerformed(ActionEvent e) {
					 DoSave = false;
					 setVisible(false);
				 }
				});


		} catch (java.lang.Throwable ivjExc) {handleException(ivjExc);}
	}
	return ivjButton2;
}
public java.awt.Checkbox getCheckbox1() 
{
	if (ivjCheckbox1 == null) 
	{
		try 
		{
			ivjCheckbox1 = new java.awt.Checkbox();
			ivjCheckbox1.setName("Checkbox1");
			ivjCheckbox1.setBounds(16,10,51,23);
			ivjCheckbox1.setLabel("  GIF  ");
		} catch (java.lang.Throwable ivjExc) {handleException(ivjExc);}
	}
	return ivjCheckbox1;
}
public java.awt.Checkbox getCheckbox2() 
{
	if (ivjCheckbox2 == null) 
	{
		try 
		{
			ivjCheckbox2 = new java.awt.Checkbox();
			ivjCheckbox2.setName("Checkbox2");
			ivjCheckbox2.setBounds(16,32,55,23);
			ivjCheckbox2.setLabel("  PNG  ");
		} catch (java.lang.Throwable ivjExc) {handleException(ivjExc);}
	}
	return ivjCheckbox2;
}
public java.awt.Checkbox getCheckbox3() 
{
	if (ivjCheckbox3 == null) 
	{
		try 
		{
			ivjCheckbox3 = new java.awt.Checkbox();
			ivjCheckbox3.setName("Checkbox3");
			ivjCheckbox3.setBounds(16,54,55,23);
			ivjCheckbox3.setLabel("  JPG  ");
		} catch (java.lang.Throwable ivjExc) {handleException(ivjExc);}
	}
	return ivjCheckbox3;
}
public java.awt.Panel getContentsPane() 
{
	if (ivjContentsPane == null) 
	{
		try 
		{
			// The field is assigned before the adds, so the nested getContentsPane() calls below
			// return this same panel instead of recursing.
			ivjContentsPane = new java.awt.Panel();
			ivjContentsPane.setName("ContentsPane");
			// With no layout manager, each child keeps the bounds set in its getter.
			ivjContentsPane.setLayout(null);
			getContentsPane().add(getTextField1(), getTextField1().getName());
			getContentsPane().add(getTextField2(), getTextField2().getName());
			getContentsPane().add(getLabel1(), getLabel1().getName());
			getContentsPane().add(getLabel2(), getLabel2().getName());
			getContentsPane().add(getCheckbox1(), getCheckbox1().getName());
			getContentsPane().add(getCheckbox2(), getCheckbox2().getName());
			getContentsPane().add(getCheckbox3(), getCheckbox3().getName());
			getContentsPane().add(getLabel3(), getLabel3().getName());
			getContentsPane().add(getLabel4(), getLabel4().getName());
			getContentsPane().add(getButton1(), getButton1().getName());
			getContentsPane().add(getButton2(), getButton2().getName());
			getContentsPane().add(getScrollbar1(), getScrollbar1().getName());
			getContentsPane().add(getLabel5(), getLabel5().getName());
		}
		catch (java.lang.Throwable ivjExc) 
		{
			handleException(ivjExc);
		}

	}
	return ivjContentsPane;
}
/**
 * Parses the height field through setImageHeight, which stores the value and rewrites the field;
 * text that is not an integer becomes -1 and so the default. Example: "600" gives 600, while "0"
 * or "abc" gives 480.
 */
public int getImageHeight() 
{
	try {
    setImageHeight(Integer.parseInt(getTextField2().getText()));
    }
	catch (NumberFormatException e) {
		setImageHeight(-1);
    }
	return (Height);
}
/**
 * Same scheme as getImageHeight, applied to the width field with default 640; for example " 800"
 * fails Integer.parseInt on the space and yields 640.
 */
public int getImageWidth() 
{
	try {
    setImageWidth(Integer.parseInt(getTextField1().getText()));
    }
	catch (NumberFormatException e) {
		setImageWidth(-1);
    }
	return (Width);
}
public java.awt.Label getLabel1() 
{
	if (ivjLabel1 == null) 
	{
		try 
		{
			ivjLabel1 = new java.awt.Label();
			ivjLabel1.setName("Label1");
			ivjLabel1.setText("pixels");
			ivjLabel1.setBounds(218,12,34,23);
		} catch (java.lang.Throwable ivjExc) {handleException(ivjExc);}
	}
	return ivjLabel1;
}
public java.awt.Label getLabel2() 
{
	if (ivjLabel2 == null) 
	{
		try 
		{
			ivjLabel2 = new java.awt.Label();
			ivjLabel2.setName("Label2");
			ivjLabel2.setText("pixels");
			ivjLabel2.setBounds(218,41,36,23);
		} catch (java.lang.Throwable ivjExc) {handleException(ivjExc);}
	}
	return ivjLabel2;
}
public java.awt.Label getLabel3() 
{
	if (ivjLabel3 == null) 
	{
		try 
		{
			ivjLabel3 = new java.awt.Label();
			ivjLabel3.setName("Label3");
			ivjLabel3.setText("Width");
			ivjLabel3.setBounds(90,12,36,23);
		} catch (java.lang.Throwable ivjExc) {handleException(ivjExc);}
	}
	return ivjLabel3;
}
public java.awt.Label getLabel4() 
{
	if (ivjLabel4 == null) 
	{
		try 
		{
			ivjLabel4 = new java.awt.Label();
			ivjLabel4.setName("Label4");
			ivjLabel4.setText("Height");
			ivjLabel4.setBounds(90,41,43,23);
		} catch (java.lang.Throwable ivjExc) {handleException(ivjExc);}
	}
	return ivjLabel4;
}
public java.awt.Label getLabel5() 
{
	if (ivjLabel5 == null) 
	{
		try 
		{
			ivjLabel5 = new java.awt.Label();
			ivjLabel5.setName("Label5");
			ivjLabel5.setText("Quality");
			ivjLabel5.setBounds(87,73,41,23);
		} catch (java.lang.Throwable ivjExc) {handleException(ivjExc);}
	}
	return ivjLabel5;
}
public java.awt.Scrollbar getScrollbar1() 
{
	if (ivjScrollbar1 == null) 
	{
		try 
		{
			ivjScrollbar1 = new java.awt.Scrollbar();
			ivjScrollbar1.setName("Scrollbar1");
			ivjScrollbar1.setBounds(131,77,119,16);
			// initialize later replaces this value through setValues, using Quality.
			ivjScrollbar1.setValue(85);
			ivjScrollbar1.setOrientation(java.awt.Scrollbar.HORIZONTAL);
		} catch (java.lang.Throwable ivjExc) {handleException(ivjExc);}
	}
	return ivjScrollbar1;
}
public java.awt.TextField getTextField1() 
{
	if (ivjTextField1 == null) 
	{
		try 
		{
			ivjTextField1 = new java.awt.TextField();
			ivjTextField1.setName("TextField1");
			ivjTextField1.setBounds(132,10,80,25);
			
		} catch (java.lang.Throwable ivjExc) {handleException(ivjExc);}
	}
	return ivjTextField1;
}
public java.awt.TextField getTextField2() 
{
	if (ivjTextField2 == null) 
	{
		try 
		{
			ivjTextField2 = new java.awt.TextField();
			ivjTextField2.setName("TextField2");
			ivjTextField2.setBounds(132,40,80,25);
		} catch (java.lang.Throwable ivjExc) {handleException(ivjExc);}
	}
	return ivjTextField2;
}
/**
 * Takes the first ticked box in GIF, PNG, JPG order; with none ticked, Type keeps its prior value.
 * An out-of-range Type is reset through setType(1), which also re-ticks the GIF box. Example:
 * after setType(5) nothing is ticked and Type stays 5, so this call returns 1.
 */
public int getImageType() 
{
	if (getCheckbox1().getState()) Type = 1;
	    else if (getCheckbox2().getState()) Type = 2;
		    else if (getCheckbox3().getState()) Type = 3;
	if ((Type <= 0)||(Type > 3)) this.setType(1);
	return (Type);
}
/**
 * Receives every Throwable caught by the builders, connEtoC1 and initialize; the empty body
 * discards it and the caller carries on.
 */
public void handleException(Throwable exception) 
{
}
public void initConnections() throws java.lang.Exception 
{
	this.addWindowListener(ivjEventHandler);
}
public void initialize() 
{
	try 
	{
		this.setName("ImageSaveDialog");
		this.setLayout(new BorderLayout());
		this.setSize(260, 135);
		this.setTitle("Save as ...");
		this.add(getContentsPane(), "Center");
	    // These setters copy the field defaults into the widgets, so the dialog opens with GIF
	    // ticked and with 640 and 480 in the text fields.
	    this.setType(Type);
	    this.setImageWidth(Width);
	    this.setImageHeight(Height);
	    // setValues(value, visible, minimum, maximum) gives value 90, thumb 5 and range 0 to 100,
	    // so the largest value the user can reach is 95.
	    this.getScrollbar1().setValues(Quality,5,0,100); 
	    initConnections();    
	}
	catch (java.lang.Throwable e) 
	{
		handleException(e);
	}
}
public static void main(String[] args) 
{
try 
{
	ImageSaveDialog aImageSaveDialog;
	aImageSaveDialog = new ImageSaveDialog(new Frame());

	// Because the dialog is modal, show() blocks until Save or Cancel hides it; the size is then
	// widened by the insets and the dialog is shown again, and closing the window ends the
	// program.
	aImageSaveDialog.setModal(true);
	aImageSaveDialog.addWindowListener(new java.awt.event.WindowAdapter() 
	{
		public void windowClosing(java.awt.event.WindowEvent e) 
		{
			System.exit(0);
		};
	});
	aImageSaveDialog.show();
	java.awt.Insets insets = aImageSaveDialog.getInsets();
	aImageSaveDialog.setSize(aImageSaveDialog.getWidth() + insets.left + insets.right, aImageSaveDialog.getHeight() + insets.top + insets.bottom);
	aImageSaveDialog.setVisible(true);
	} catch (Throwable exception) 
	{
		System.err.println("Exception occurred in main() of java.awt.Dialog");
		exception.printStackTrace(System.out);
	}
}
    
public void setImageHeight(int value) 
{
	// Non-positive values, including the -1 from a failed parse, fall back to 480; the text field
	// is rewritten so it always shows the stored Height.
	if (value > 0) 
	{
	  Height = value;
	}
	else Height = 480;
	getTextField2().setText(""+Height);
	
}
public void setImageWidth(int value) 
{
	// Same rule as setImageHeight, with 640 as the fallback.
	if (value > 0) 
	{
	  Width = value;
	}
	else Width = 640;
	getTextField1().setText(""+Width);
}
public void setType(int value) 
{
	// A non-positive value keeps the current Type, but the boxes are still cleared and re-ticked
	// from it.
	if (value > 0) 
	{
	   Type = value;
	}
	getCheckbox1().setState(false); 
	getCheckbox2().setState(false); 
	getCheckbox3().setState(false);
    // A Type outside 1 to 3 leaves every box unticked.
    switch (Type)
    {
     case 1: getCheckbox1().setState(true); break;
     case 2: getCheckbox2().setState(true); break;
     case 3: getCheckbox3().setState(true); break;
    	
    }	
}
}
