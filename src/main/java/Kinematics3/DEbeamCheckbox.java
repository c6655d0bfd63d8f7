/*
 * Checkbox action that clears chbox_dEbeam and then posts command 6 to mf.
 */
package Kinematics3;

import additional.TCheckbox;

class DEbeamCheckbox extends TCheckbox {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		kinematics.chbox_dEbeam.setState(false);
		// notify requires mf's monitor, so the command code is written and signalled under the
		// same lock.
		synchronized (kinematics.mf) {
			kinematics.mf.MessageAndCommandType = 6;
			kinematics.mf.notify();
		}
	}

	DEbeamCheckbox(ThreeBodyKinematics kinematics, String label, boolean state, int w, int h) {

		super(label, state, w, h);
		this.kinematics = kinematics;
	}
}
