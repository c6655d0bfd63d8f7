/*
 * Supplies a "Save as ..." AWT menu with ASCII, EPS, GIF, JPG and PNG items, plus one shared
 * ImageSaveDialog. The ASCII and EPS items go straight to their save methods. The three image
 * items preset the dialog's type and show it modally unless suppressed; doImageSave then turns the
 * dialog's Type into a file name and format for saveAsBitmap. The save methods have empty bodies
 * here, so a choice writes nothing unless a subclass overrides them.
 */
package additional;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuItem;

public class SaveAs extends Menu 
{
	/**
	 * When true, the image items skip the dialog and mark it as confirmed, so the save uses the
	 * preset type.
	 */
	public boolean DoSuppressDialog = false;
	    
	public int Width = 640;
	public int Height = 480;
	public int Quality = 100;
	
	public MenuItem menuFileExportASCII;
	public MenuItem menuFileExportEPS;
	public MenuItem menuFileExportGIF;
	public MenuItem menuFileExportJPG;
	public MenuItem menuFileExportPNG;
    public String filename = "file";
	public Container owner = null;
	public java.applet.Applet applet = null;
	public Frame frame = null;
	public ImageSaveDialog dialog = null;
	/**
	 * Each constructor records the source as owner, and the Frame and Applet forms also keep it in
	 * their own field; all three build the menu and the dialog the same way.
	 */
	public SaveAs(Container source) 
	{
		super("Save as ...");
		owner = source;
		createMenu();
		createDialog();
	}
	public SaveAs(Frame source) 
	{
		super("Save as ...");
		owner = source;
		frame = source;
		createMenu();
		createDialog();
	}
	public SaveAs(java.applet.Applet source) 
	{
		super("Save as ... ");
		owner = source;
		applet = source;
		createMenu();
		createDialog();
	}
	public void createDialog() 
	{
	    // The dialog gets a fresh Frame as owner rather than the source, and its quality scrollbar
	    // is hidden.
	    dialog = new ImageSaveDialog(new Frame());
		dialog.setModal(true);	    
	    dialog.setSize(280,180);
	    dialog.setLocation(150,200);
        dialog.getScrollbar1().setVisible(false);
	    
		
	}
	public void createMenu() 
	{
        menuFileExportASCII = new MenuItem("ASCII");
        add(menuFileExportASCII);
        menuFileExportEPS = new MenuItem("EPS");
        add(menuFileExportEPS);
        menuFileExportGIF = new MenuItem("GIF");
        add(menuFileExportGIF);
        menuFileExportJPG = new MenuItem("JPG");
        add(menuFileExportJPG);
        menuFileExportPNG = new MenuItem("PNG");
        add(menuFileExportPNG);
        
        menuFileExportASCII.addActionListener(new java.awt.event.ActionListener() 
                {
                 public void actionPerformed(java.awt.event.ActionEvent e) {saveAsASCII();}
                });

        menuFileExportEPS.addActionListener(new java.awt.event.ActionListener() 
                {
                 public void actionPerformed(java.awt.event.ActionEvent e) {saveAsEPS();}
                });
        
        menuFileExportGIF.addActionListener(new java.awt.event.ActionListener() 
                {
                 public void actionPerformed(java.awt.event.ActionEvent e) 
                 {
                   // setType ticks the matching box first. Because the dialog is modal, show()
                   // returns only after Save, Cancel or closing, and by then the user may have
                   // ticked another format.
                   dialog.setType(1);
                   if (DoSuppressDialog == false) dialog.show();
                   else dialog.DoSave = true;
                   doImageSave();
                 }
                });
        
        menuFileExportJPG.addActionListener(new java.awt.event.ActionListener() 
                {
                 public void actionPerformed(java.awt.event.ActionEvent e) 
                 {
                  dialog.setType(3);
                  if (DoSuppressDialog == false) dialog.show();
                  else dialog.DoSave = true; 
                  doImageSave();
                 }
                });
        
        menuFileExportPNG.addActionListener(new java.awt.event.ActionListener() 
                {
                 public void actionPerformed(java.awt.event.ActionEvent e) 
                 {
                  dialog.setType(2);
                  if (DoSuppressDialog == false) dialog.show();
                  else dialog.DoSave = true;
                  doImageSave();
                 }
                });
                
	}
	public void doImageSave() 
	{
	  	// Saves nothing unless DoSave is set, and a Type outside 1 to 3 also writes nothing.
	  	// Example: filename "plot" with Type 3 calls saveAsBitmap("plot.jpg", "JPEG", true).
	  	if (dialog.DoSave == false)  return;
		switch (dialog.Type)
		{
			case 1: saveAsBitmap(filename+".gif",  "GIF",  true); break;
			case 2: saveAsBitmap(filename+".png",  "PNG",  true); break;
			case 3: saveAsBitmap(filename+".jpg",  "JPEG", true); break;
		}
	}
	public void saveAsASCII() 
	{
	}
	public void saveAsBitmap(String filename, String FileType, boolean showMessageBox) 
	{
	}
	public void saveAsEPS() 
	{
	}
	public void saveAsGIF() 
	{
	}
	public void setFileName(String value) 
	{
	  // A null name becomes "no_name"; doImageSave adds the extension later.
	  if (value != null) this.filename = value;
	  else this.filename = "no_name";
	}
	public void suppressDialog(boolean value) 
	{
	 DoSuppressDialog = value;
	}
}
