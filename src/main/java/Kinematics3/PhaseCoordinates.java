/*
 * Holds two views of a three-body state taken from a _3BodyKinematics object: one vector per
 * fragment in the lab frame, and Jacobi P and Q vectors for each of the three fragment pairs.
 * setCoordinates rebuilds all of them and resets the flags so that Jacobi pair 0 is selected.
 */
package Kinematics3;

public class PhaseCoordinates {

	public boolean isLabSystem=true;
	public boolean isJackoby[];

	public LabSystemCoordinates lc=null;
	public JackobyCoordinates jc[];

	public boolean 
		JacobyOverP=true,
		LabOverE=true;
	
	public class LabSystemCoordinates {

		public VectorCoordinates fragment[]=null;

		public boolean Fix[];

		public LabSystemCoordinates(
			_3BodyKinematics c
		){

			this.fragment=new VectorCoordinates[3]; 

		 	this.Fix=new boolean[3];

			for(int i=0;i<3;i++){		
				
				this.fragment[i]=new VectorCoordinates(c,i);

				this.Fix[i]=false;
			}
		
			// Fragment 0 starts fixed and the other two start free.
			Fix[0]=true;

		}

	}

	public class JackobyCoordinates {

		public VectorCoordinates
			PVector=null,
			QVector=null;

		public int ijFixed;

		public JackobyCoordinates(
			_3BodyKinematics c,
			int i,
			int j
		){
		
			PVector=c.getPJacobiMomentaCartesian(i,j);
			QVector=c.getQJacobiMomentaCartesian(i,j);
			// The pairs (0,1), (0,2) and (1,2) give ijFixed values of 1, 2 and 3.
			ijFixed=i+j;

		}

	}
	
	public PhaseCoordinates(
		_3BodyKinematics c
	){
	
		jc=new JackobyCoordinates[3];
	
		isJackoby=new boolean[3];

		setCoordinates(c);

	}

	public void setCoordinates(
		_3BodyKinematics c
	){
		
		isLabSystem=false;
		isJackoby[0]=true;
		isJackoby[1]=false;
		isJackoby[2]=false;

		this.lc=new LabSystemCoordinates(c);

		this.jc[0]=new JackobyCoordinates(c,0,1);
		this.jc[1]=new JackobyCoordinates(c,0,2);
		this.jc[2]=new JackobyCoordinates(c,1,2);

	}

}
