/*
 * Button action that selects plot 1: it stores 1 in CurrentPlot, gives E_th_normal_plot the
 * col_but colour and the other three plot components col_bg_main, then repaints.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class EThNormalPlotButton extends TButton {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		kinematics.CurrentPlot = 1;
		// Only the selected plot's component gets col_but, so the highlight marks the current
		// choice.
		kinematics.E_th_normal_plot.setBackground(
				kinematics.col_but);
		kinematics.E_th_polar_plot.setBackground(
				kinematics.col_bg_main);
		kinematics.EE_plot.setBackground(
				kinematics.col_bg_main);
		kinematics.th_th_plot.setBackground(
				kinematics.col_bg_main);
		// Repainting comes last so that it runs with the new CurrentPlot value.
		kinematics.paintAllKinematics();
	}

	EThNormalPlotButton(ThreeBodyKinematics kinematics, String label, int w, int h,
			Font font, Color color) {

		super(label, w, h, font, color);
		this.kinematics = kinematics;
	}
}
