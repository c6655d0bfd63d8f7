/*
 * Button action that selects plot 4: it stores 4 in CurrentPlot, gives th_th_plot the col_but
 * colour and the other three plot components col_bg_main, then repaints.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class ThThPlotButton extends TButton {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		kinematics.CurrentPlot = 4;
		kinematics.E_th_normal_plot.setBackground(
				kinematics.col_bg_main);
		kinematics.E_th_polar_plot.setBackground(
				kinematics.col_bg_main);
		kinematics.EE_plot.setBackground(
				kinematics.col_bg_main);
		// Only the selected plot's component gets col_but, so the highlight marks the current
		// choice.
		kinematics.th_th_plot.setBackground(
				kinematics.col_but);
		// Repainting comes last so that it runs with the new CurrentPlot value.
		kinematics.paintAllKinematics();
	}

	ThThPlotButton(ThreeBodyKinematics kinematics, String label, int w, int h,
			Font font, Color color) {

		super(label, w, h, font, color);
		this.kinematics = kinematics;
	}
}
