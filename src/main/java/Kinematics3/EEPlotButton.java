/*
 * Button action that selects plot 3: it stores 3 in CurrentPlot, gives EE_plot the col_but colour
 * and the other three plot components col_bg_main, then repaints.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class EEPlotButton extends TButton {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		kinematics.CurrentPlot = 3;
		kinematics.E_th_normal_plot.setBackground(
				kinematics.col_bg_main);
		kinematics.E_th_polar_plot.setBackground(
				kinematics.col_bg_main);
		// Only the selected plot's component gets col_but, so the highlight marks the current
		// choice.
		kinematics.EE_plot.setBackground(
				kinematics.col_but);
		kinematics.th_th_plot.setBackground(
				kinematics.col_bg_main);
		// Repainting comes last so that it runs with the new CurrentPlot value.
		kinematics.paintAllKinematics();
	}

	EEPlotButton(ThreeBodyKinematics kinematics, String label, int w, int h,
			Font font, Color color) {

		super(label, w, h, font, color);
		this.kinematics = kinematics;
	}
}
