/*
 * Holds shared numeric constants as public static final doubles: physical values in the MeV, fm
 * and m/s units the comments give, small tolerances, angle conversion factors, and common
 * multiples of pi and square roots.
 */
package additional;

//use for constants
public class Constants {
  public final static double h2_mn = 41.80158761; //[MeV * fm^2]
  public final static double hbar = 6.5821188926;
  public final static double c  = 2.99792458E08; //[m/s]
  public final static double mp = 938.27199838;   //[MeV]  // mp = 1.007276470 a.m.u
  public final static double mn = 939.56533038;   //[MeV]
  /**
   * Equals the mean of mp and mn, (938.27199838 + 939.56533038) / 2 = 938.91866438, to the digits
   * shown.
   */
  public final static double mN = 938.9186644;    //proton + neutron /2 [MeV]
  public final static double amu= 931.494028;  //atomic mass unit.
  public final static double h_mn = 7.010318511;
  public final static double e2 = 1.4399764;//[MeV*fm]
//c - [MeV * fm] 
  public final static double hc = 197.3269602;//[MeV * fm]], c -velosity  
//c - small addition to the denominator
  public final static double small_add=1e-6;
//c - approximate zerro
  public final static double zerro=1e-13;  
  /**
   * Multiply radians by radTodeg to get degrees, e.g. Math.PI/2 * radTodeg = 90; degTorad is its
   * inverse.
   */
  public final static double radTodeg=180./Math.PI;
  public final static double degTorad=Math.PI/180.;
  public final static double  M_E        = Math.E; //2.7182818284590452354;//== exp(1)
  public final static double  M_PI       = Math.PI; //3.14159265358979323846;
  public final static double  M_1_PI       =1/M_PI;//0.318309886183790671538
  public final static double  M_2_PI       =2/M_PI; //0.636619772367581343076
  public final static double  M_SQRT_PI       =1.772453850905516;//sqrt(pi)
  public final static double  M_1_SQRT_PI       =0.5641895835477563;//1/sqrt(pi)
  public final static double  M_SQRT_2       =1.4142135623730951;//sqrt(2)
}
