/*
 * Creates a hidden button of fixed size, font and background colour; each click runs doJob, which
 * does nothing here unless a subclass overrides it.
 */
package additional;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;

public class TButton extends Button {

 public TButton(String label, int w, int h,  Font font, Color color)
 {
  super(label);
  setSize(w,h);
  setFont(font);
  setBackground(color);
  setVisible(false);
  addListeners();
 }
 
 public void addListeners()
  {
    addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent e) 
     {
	    doJob();
     }
    });
  }
public void doJob() 
{
}
}
