/*
 * Holds one momentum vector in both Cartesian and spherical form, together with its energy and
 * range limits. Each constructor fills one form and then calls the matching converter to derive
 * the other. The two converters use the same scale factor: 20.900793805 is half of 41.80158761, so
 * p = sqrt(2*mu*E/41.80158761) and E = 20.900793805*p^2/mu invert each other.
 */
package Kinematics3;

import additional.CommonFun;
import additional.Constants;

public class VectorCoordinates {
  // cartesian coordinates
  public double px, py, pz;	// px = p*cos(fi)*sin(th), py = p*sin(fi)*sin(th), pz = p*cos(th)
  public double pMin;       // min value of the vector's modulo
  public double pMax;   	// max value of the vector's modulo
  // spherical coordinates
  public double p; 	        // vector's modulo
  public double E; 	    	// energy
  public double theta;		// vector's angle with respect to the axis z
  public double phi;		// vector's projection angle in the plane {x,y}
  public double EMin;       // min value of the vector's energy
  public double EMax;	    // max value of the vector's energy
  public double thMin;		// minimal theta in the range [0,Pi]
  public double thMax;		// maximal theta in the range [0,Pi]
  public double phiMin;     // minimal phi in the range [0,2*Pi]
  public double phiMax;     // maximal phi in the range [0,2*Pi]
  
  public double mu;         // the reduced mass of the vector 
  
  // restrictions of the spherical coordinates
  public boolean EFixed = false;   // true, if E is fixed over the range
  public boolean thetaFixed = false;
  public boolean phiFixed = false;
  
  // Initiate vector in the cartesian coordinates
  public VectorCoordinates(double x, double y, double z, double pmin, double pmax, double mu) {
    // The ranges come only from pmin and pmax; setSphericalCoordinates derives the energy limits
    // from them and resets the angle ranges to full.
    px = x;
    py = y;
    pz = z;
    this.pMin = pmin;
    this.pMax = pmax;
   	this.mu = mu;  	
    setSphericalCoordinates();
  }
  
  // Initiate vector in the spherical coordinates (the phi range is always [0,2*Pi])
  public VectorCoordinates(double e, double emin, double emax, double th,
		                   double thmin, double thmax, double fi, double fimin, double fimax, double mu) {
    // Every field that setCartesianCoordinates reads (E, EMin, EMax, theta, phi, mu) must be set
    // before it is called.
    E = e;
    theta = th;
    phi = fi;
    
    EMin = emin;
    EMax = emax;
    thMin = thmin;
    thMax = thmax;
    phiMin = 0.0;
    phiMax = 2.0*Math.PI;
    this.mu = mu;
    
    setCartesianCoordinates();
  }
  
  // get the vector of the 3-body particle i as the coordinates p
  public VectorCoordinates(_3BodyKinematics o, int i) {
    // Takes column 0 of the e, th and fi arrays for fragment i, the kinematic energy and polar
    // limits, and the mass number m[i] as mu.
    E = o.e[i][0];
    theta = o.th[i][0];
    phi = o.fi[i][0];
    
    EMin = o.emin_kin[i];
    EMax = o.emax_kin[i];
    thMin = o.thmin_kin[i];
    thMax = o.thmax_kin[i];
    phiMin = 0.0;
    phiMax = 2.0*Math.PI;
    this.mu = o.m[i];
    
    setCartesianCoordinates();
  }
  
  /**
   * Worked example: mu 1 and E 20.900793805 give p = sqrt(2*20.900793805/41.80158761) = 1. A
   * negative E makes sqrt return NaN.
   */
  public void setCartesianCoordinates() {
  	double sinth = Math.sin(theta);
  	
  	p = Math.sqrt(2.0*mu*E/Constants.h2_mn);
    pMin = Math.sqrt(2.0*mu*EMin/Constants.h2_mn);	// mu*v^2/2 = p^2/(2*mu)
    pMax = Math.sqrt(2.0*mu*EMax/Constants.h2_mn);
       
    px = p*Math.cos(phi)*sinth;
    py = p*Math.sin(phi)*sinth;
    pz = p*Math.cos(theta);
  }
  
  public void setSphericalCoordinates() {
  	// vector p
    p = px*px+py*py+pz*pz;
    // At this point p still holds the squared modulus, so the energy is computed from it before
    // the square root is taken. A zero vector leaves p at 0, so pz/p below is 0/0 and theta
    // becomes NaN.
    E = 20.900793805*p/mu;
    EMin = 20.900793805*pMin*pMin/mu;
    EMax = 20.900793805*pMax*pMax/mu;
    p = Math.sqrt(p);
    // theta angle with respect to the z-axis
    theta = Math.acos(pz/p);
    // phi angle in the plane {x,y}
    phi = CommonFun.getPhiAngle(px, py);        
    
    // Cartesian input carries no angular limits, so the full sphere is assumed.
    thMin = 0.0;       // minimal theta in the range [0,Pi]
    thMax = Math.PI;   // maximal theta in the range [0,Pi]
    phiMin = 0.0;      // minimal phi in the range [0,2*Pi]
    phiMax = 2*Math.PI; // maximal phi in the range [0,2*Pi]
  }
}
