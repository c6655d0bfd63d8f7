/*
 * Holds the full input and result state of a three-body reaction: beam and fragment parameters,
 * per-fragment energy, momentum and angle tables, their limits, fixed-variable flags and the
 * Monte-Carlo settings. getClone makes a copy that shares no arrays with the source. The Jacobi
 * methods read column 0 of the p, th and fi tables and wrap the result in a VectorCoordinates.
 * setKinematicsOfFragment writes that same column 0, so it must run before those methods.
 */
package Kinematics3;

import additional.Constants;

// This class contains the structure of the input and
// auxiliary output data for the 3-body kinematics

public class _3BodyKinematics {
  // INPUT
  int[] M;		// mass numbers
  int[] Z;		// charges
  double Elab;	// beam energy, MeV
  double P0;	// beam momentum
  double Ecm;	// center-of-mass energy, MeV
  double Ecm_o;	// center-of-mass excitation energy of the 3-body system, MeV
  // the following parameters should be calculated from the parameters above
  int[] m;		// mass numbers of the 3 fragments
  int[] z;		// charges of the 3 fragments
  double[][] e;	// lab energies of the 3 fragments
  double[][] p;	// lab momenta of the 3 fragments
  double[][] th;// lab polar angles of the 3 fragments
  double[][] fi;// lab azimuthal angles of the 3 fragments
  double[] ex;	// excitation energy of the 3-body system, MeV
  double Qgg;	// ground-state - to - ground-state Q-value, MeV
  double Qtot;	// total Q-value of 3-body reaction, MeV
  // AUXILARY INFORMATION
  double[] emin, emax;            // minimal and maximal lab energies of the 3 decay fragments  
  double[] thmin, thmax;          // minimal and maximal lab polar emission angles
  double[] fimin, fimax;          // minimal and maximal lab azimuthal emission angles
  double[] emin_kin, emax_kin;    // minimal and maximal lab energies of the 3 fragments after kinematics calculation
  double[] thmin_kin, thmax_kin;  // minimal and maximal lab polar angles of the 3 fragments after kinematics calculation
  boolean FewPosibility;          // true, if the kinematics has several decay posibilities
  int NPosibility;                // number of posibilities, when the flag FewPosibility = true
  
  // auxialary flags
  boolean[][] fixed; // is the reference variable for each fragment fixed or not (0-energy, 1-theta, 2-phi) 
  boolean InPlane;   // phi=0,180 in each fragment
  
  // PARAMETERS (for angular distribution simulation)
  double dEbeam;    // width of the beam-energy gauss distribution (1-st variated parameter of the simulation)
  double dE_detector;	// energy resolution of the detector (2-nd variated parameter of the simulation)
  double dth_detector;	// polar-angle resolution of the detector (3-rd variated parameter of the simulation)
  double dfi_detector;	// azimuthal-angle resolution of the detector (4-th variated parameter of the simulation)
  int Ne; 		// number of the energy steps in the monte-carlo integration
  int Nth;		// number of the polar-angle steps
  int Nfi;		// number of the azimuthal-angle steps
  int N_MonteCarlo;	// total number of the monte-carlo integration points (Ne*Nth)

  /**
   * Returns the cosine of the angle between p and q as their dot product divided by the product of
   * their lengths, or the angle itself in radians when IsCosTh is false. Example: (1,0,0) and
   * (0,1,0) give cosine 0 and angle pi/2. A zero-length vector makes the result NaN.
   */
  public double getAngleBetweenVectorsCartesian(double px, double py, double pz, double qx, double qy, double qz, boolean IsCosTh) {	
	double costh;
    costh = (px*qx+py*qy+pz*qz)/(Math.sqrt(px*px+py*py+pz*pz)*Math.sqrt(qx*qx+qy*qy+qz*qz));
  	if(IsCosTh) return costh;
  	else return Math.acos(costh);
  }
  
  /**
   * Converts both vectors from modulus and angles to Cartesian form, then divides the dot product
   * by p*q. Example: th 0 against ph pi/2 with ps 0 puts the vectors along z and x, so the cosine
   * is 0.
   */
  public double getAngleBetweenVectorsSpherical(double p, double th, double fi, double q, double ph, double ps, boolean IsCosTh) {	
  	double px, py, pz, qx, qy, qz, costh, sinth;
  	
  	sinth = Math.sin(th);
  	px = p*sinth*Math.cos(fi);
    py = p*sinth*Math.sin(fi);
  	pz = p*Math.cos(th);
  	sinth = Math.sin(ph);
  	qx = q*sinth*Math.cos(ps);
    qy = q*sinth*Math.sin(ps);
  	qz = q*Math.cos(ph);
  	    
    costh = (px*qx+py*qy+pz*qz)/(p*q);
  	if(IsCosTh) return costh;
  	else return Math.acos(costh);
  }
  
  // Clone a full data structure
  public _3BodyKinematics getClone() {
  	// Every array is allocated fresh and filled element by element, so changes to the copy never
  	// reach the source.
  	_3BodyKinematics o = new _3BodyKinematics();
  	int i, j;
  	
  	// INPUT
  	o.M = new int[M.length];
  	for(i=0; i<M.length; i++) o.M[i] = M[i];
    o.Z = new int[Z.length];
    for(i=0; i<Z.length; i++) o.Z[i] = Z[i];
    o.Elab = Elab;
    o.P0 = P0;
    o.Ecm = Ecm;
    o.Ecm_o = Ecm_o;
    // the following parameters should be calculated from the parameters above
    o.m = new int[m.length];
    for(i=0; i<m.length; i++) o.m[i] = m[i];
    o.z = new int[z.length];
    for(i=0; i<z.length; i++) o.z[i] = z[i];
    // The fragment tables are copied with a fixed shape of 3 rows by 4 columns, so the source
    // arrays must have at least that shape or indexing fails.
    o.e = new double[3][4];
    o.p = new double[3][4];
    o.th = new double[3][4];
    o.fi = new double[3][4];
    for(i=0; i<3; i++) {
      for(j=0; j<4; j++) {
      	o.e[i][j] = e[i][j];
      	o.p[i][j] = p[i][j];
        o.th[i][j] = th[i][j];
        o.fi[i][j] = fi[i][j];
      }
    }
    o.ex = new double[ex.length];
    for(i=0; i<ex.length; i++) o.ex[i] = ex[i];
    o.Qgg = Qgg;
    o.Qtot = Qtot;
    // AUXILARY INFORMATION
    o.emin = new double[emin.length];
    o.emax = new double[emin.length];
    o.thmin = new double[emin.length];
    o.thmax = new double[emin.length];
    o.fimin = new double[emin.length];
    o.fimax = new double[emin.length];
    o.emin_kin = new double[emin.length];
    o.emax_kin = new double[emin.length];
    o.thmin_kin = new double[emin.length];
    o.thmax_kin = new double[emin.length];
    for(i=0; i<emin.length; i++) {
      o.emin[i] = emin[i];
      o.emax[i] = emax[i];
      o.thmin[i] = thmin[i];
      o.thmax[i] = thmax[i];
      o.fimin[i] = fimin[i];
      o.fimax[i] = fimax[i];
      o.emin_kin[i] = emin_kin[i];
      o.emax_kin[i] = emax_kin[i];
      o.thmin_kin[i] = thmin_kin[i];
      o.thmax_kin[i] = thmax_kin[i];
    }
    o.FewPosibility = FewPosibility;
    o.NPosibility = NPosibility;
    // auxialary flags
    o.fixed = new boolean[3][3];
    for(i=0; i<3; i++) for(j=0; j<3; j++) o.fixed[i][j] = fixed[i][j];
    o.InPlane = InPlane;
    // parameters
    o.dEbeam = dEbeam; 	// width of the beam-energy gauss distribution (1-st variated parameter of the simulation)
    o.dE_detector = dE_detector;	// energy resolution of the detector (2-nd variated parameter of the simulation)
    o.dth_detector = dth_detector;
    o.dfi_detector = dfi_detector;
    o.Ne = Ne;
    o.Nth = Nth;
    o.Nfi = Nfi;
    o.N_MonteCarlo = N_MonteCarlo;
    
    return o;
  }
  
  // This function defines vector of the Jacobi P-variable for the projectile break-up
  // Projectile break-up into ij-pair and fragment k = 3-i-j
  // P = (m(k)*(p(i)+p(j)) - m(ij)*p(k))/M
  // where m(ij) = m(i)+m(j), p = momentum component, M = m(i)+m(j)+m(k)
  // mu = m(k)*m(ij)/M
  public VectorCoordinates getPJacobiMomentaCartesian(int i, int j) {
  	// k = 3-i-j is the third index only when i and j are two different values from 0, 1 and 2; for
  	// example, i 0 and j 1 give k 2. Example masses 4, 1 and 12 give mij 5, M 17 and mu 60/17,
  	// about 3.53.
  	int k = 3-i-j;
  	double mij = m[i]+m[j];
  	double M = m[k]+mij;
  	double mu = m[k]*mij/M;
  	double sinth;
  	double px_i, py_i, pz_i, px_j, py_j, pz_j, px_k, py_k, pz_k, px, py, pz;
  	
    // calculate momentmum vector of the i-th fragment
    sinth = Math.sin(th[i][0]);
    px_i = p[i][0]*Math.cos(fi[i][0])*sinth;
    py_i = p[i][0]*Math.sin(fi[i][0])*sinth;
    pz_i = p[i][0]*Math.cos(th[i][0]);

    // calculate momentmum vector of the j-th fragment
    sinth = Math.sin(th[j][0]);
    px_j = p[j][0]*Math.cos(fi[j][0])*sinth;
    py_j = p[j][0]*Math.sin(fi[j][0])*sinth;
    pz_j = p[j][0]*Math.cos(th[j][0]);

    // calculate momentmum vector of the k-th fragment
    sinth = Math.sin(th[k][0]);
    px_k = p[k][0]*Math.cos(fi[k][0])*sinth;
    py_k = p[k][0]*Math.sin(fi[k][0])*sinth;
    pz_k = p[k][0]*Math.cos(th[k][0]);

    // calculate vector P
    px = -(mij*px_k - m[k]*(px_i+px_j))/M;
    py = -(mij*py_k - m[k]*(py_i+py_j))/M;
    pz = -(mij*pz_k - m[k]*(pz_i+pz_j))/M;

    // return result
    return new VectorCoordinates(px, py, pz, 0.0, Math.sqrt(2.0*mu*(Ecm-Qtot)/Constants.h2_mn), mu);
  }
  
  // This function defines vector of the Jacobi Q-variable for the projectile break-up
  // Projectile break-up into ij-pair
  // Q = (m(j)*p(i) - m(i)*p(j))/m(ij)
  // where m(ij) = m(i)+m(j), p = momentum component
  // mQ = m(i)*m(j)/m(ij)
  public VectorCoordinates getQJacobiMomentaCartesian(int i, int j) {
    // Only i and j are used, so any distinct pair works. Equal masses give Q = (p(i)-p(j))/2, and
    // i equal to j gives a zero vector whose theta is NaN.
    double mij = m[i]+m[j];
    double mQ = m[i]*m[j]/mij;
  	double sinth;
  	double px, py, pz;
  	double px_i, py_i, pz_i, px_j, py_j, pz_j;
  	
    // calculate momentmum vector of the i-th fragment
    sinth = Math.sin(th[i][0]);
    px_i = p[i][0]*Math.cos(fi[i][0])*sinth;
    py_i = p[i][0]*Math.sin(fi[i][0])*sinth;
    pz_i = p[i][0]*Math.cos(th[i][0]);

    // calculate momentmum vector of the j-th fragment
    sinth = Math.sin(th[j][0]);
    px_j = p[j][0]*Math.cos(fi[j][0])*sinth;
    py_j = p[j][0]*Math.sin(fi[j][0])*sinth;
    pz_j = p[j][0]*Math.cos(th[j][0]);
    
    // calculate vector Q
    px = (m[j]*px_i - m[i]*px_j)/mij;
    py = (m[j]*py_i - m[i]*py_j)/mij;
    pz = (m[j]*pz_i - m[i]*pz_j)/mij;
    
    // return result    
    return new VectorCoordinates(px, py, pz, 0.0, Math.sqrt(2.0*mQ*(Ecm-Qtot)/Constants.h2_mn), mQ);
  }
      
  // for the fixed variables (negative values mark a free variable)
  void setKinematicsOfFragment(double E, double th, double fi, int i) {
  	// A value of zero counts as fixed; only a negative value marks the variable as free.
  	e[i][0] = E;  
    fixed[i][0] = (E<0)?false:true;
    this.th[i][0] = th;  
    fixed[i][1] = (th<0)?false:true;
    this.fi[i][0] = fi;  
    fixed[i][2] = (fi<0)?false:true;
    // The momentum is computed only for a positive E; a zero or negative E stores -1. Example:
    // m[i] 1 and E 20.900793805 give p 1.
    if(E>0) p[i][0] = Math.sqrt(2.0*m[i]*E/Constants.h2_mn); else p[i][0] = -1;
  }
}
