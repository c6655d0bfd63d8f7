/*
 * Creates a hidden checkbox of fixed size, optionally in a CheckboxGroup. Its item listener runs
 * doIfSelectedJob or doIfUnSelectedJob and then doJob; all three are empty here.
 */
package additional;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.event.ItemEvent;

public class TCheckbox extends Checkbox 
{
public TCheckbox(String label, boolean state, int w, int h) 
{
	super(label, state);
	
	 setSize(w,h);
     setVisible(false);	
	 addListeners();
}
public TCheckbox(String label, CheckboxGroup group, boolean state, int w, int h) 
{
	super(label, group, state);

	 setSize(w,h);
	 setVisible(false);	
	 addListeners();
}
    
public void addListeners() 
{
    addItemListener(new java.awt.event.ItemListener() 
    {
     public void itemStateChanged(java.awt.event.ItemEvent e) 
     {
      if (e.getStateChange() == ItemEvent.SELECTED) 
       doIfSelectedJob(); 
      else 
       doIfUnSelectedJob();
       // Runs after either branch, on every state change.
       doJob();
     }
    });
}
public void doIfSelectedJob()
{
}


public void doIfUnSelectedJob()
{
}


public void doJob()
{
}
}
