/*
 * Button action that selects plot 4: it stores 4 in CurrentPlot, gives th_th_plot the col_but
 * colour and the other three plot components col_bg_main, then repaints.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class ThreeBodyKinematics$18 extends TButton {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		kinematics.CurrentPlot = 4;
		ThreeBodyKinematics._access$E_th_normal_plot(kinematics).setBackground(
				kinematics.col_bg_main);
		ThreeBodyKinematics._access$E_th_polar_plot(kinematics).setBackground(
				kinematics.col_bg_main);
		ThreeBodyKinematics._access$EE_plot(kinematics).setBackground(
				kinematics.col_bg_main);
		// Only the selected plot's component gets col_but, so the highlight marks the current
		// choice.
		ThreeBodyKinematics._access$th_th_plot(kinematics).setBackground(
				kinematics.col_but);
		// Repainting comes last so that it runs with the new CurrentPlot value.
		kinematics.paintAllKinematics();
	}

	ThreeBodyKinematics$18(ThreeBodyKinematics threebodykinematics, String s, int i, int j,
			Font basicfont, Color col_bg_main) {

		super(s, i, j, basicfont, col_bg_main);
		kinematics = threebodykinematics;
	}
}
