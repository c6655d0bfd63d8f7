/*
 * Checkbox that turns DoMonteCarlo on when selected and off when unselected. If CanNotDoMonteCarlo
 * is set, it refuses instead: it unticks chbox_MonteCarlo and posts command 4 to mf.
 */
package Kinematics3;

import additional.TCheckbox;

class MonteCarloCheckbox extends TCheckbox {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doIfSelectedJob() {
		// In the refusing branch DoMonteCarlo is left unchanged. notify runs inside mf's lock
		// because Java requires the monitor to be held for it.
		if (kinematics.CanNotDoMonteCarlo) {
			kinematics.chbox_MonteCarlo.setState(
					false);
			synchronized (kinematics.mf) {
				kinematics.mf.MessageAndCommandType = 4;
				kinematics.mf.notify();
			}
		} else {
			kinematics.DoMonteCarlo = true;
		}
	}

	 @Override
	public void doIfUnSelectedJob() {
		kinematics.DoMonteCarlo = false;
	}

	MonteCarloCheckbox(ThreeBodyKinematics kinematics, String label, boolean state, int w, int h) {

		super(label, state, w, h);
		this.kinematics = kinematics;
	}
}
