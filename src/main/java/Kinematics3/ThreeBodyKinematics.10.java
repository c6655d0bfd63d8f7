/*
 * Static solvers for the in-plane kinematics of a three-particle final state. Each takes a shared
 * _3BodyKinematics object and the indices i, j, k, reads the quantities already known in slot 0
 * and writes the unknown angles, momenta and energies back into it. Each solver uses energy
 * balance (Elab - Qtot shared among the kinetic energies) and the longitudinal and transverse
 * momentum balances against P0. The side of the beam each particle lies on comes from fi.
 * Alternative solutions go into further second-index slots of th, p and e, with NPosibility and
 * FewPosibility reporting how many, and a solver returns false when no candidate passes its
 * checks.
 */
package Kinematics3;

import java.applet.Applet;

/**
 * The methods are static and keep no fields of their own; all state lives in the kin argument.
 */
public class ThreeBodyKinematics extends Applet {
    
    /**
     * Takes th[i], p[i], e[i], p[j] and e[j] as known, gets e[k] and p[k] from energy balance,
     * then solves th[k] and finally th[j]; th[j] starts at -1 so an unset angle is recognisable.
     */
    public static boolean in_Plane_Scenario_2(_3BodyKinematics kin, int i, int j, int k){
        double y[]={-1.0,-1.0};
        int Nsol=0;
        // th[] should be nonegative
        int s[]= new int[3];
        // s[u] is +1 when fi[u][0] is below pi/2 and -1 otherwise, the signed side of the beam for
        // each particle's transverse momentum.
        for(int u=0;u<3; u++) 
          if (kin.fi[u][0]<(0.5*Math.PI)) s[u]+= 1; else s[u]+= -1;

        kin.th[j][0] = -1.0;
        kin.th[j][1] = -1.0;

        double y2 = s[i]*kin.p[i][0]*Math.sin(kin.th[i][0]); // coef in sin(th[k])
        double y3 = s[j]*kin.p[j][0];
        double y4 = kin.p[i][0]*Math.cos(kin.th[i][0]); 
        double y5 = kin.p[j][0];
        kin.e[k][0]=kin.Elab-kin.Qtot-kin.e[i][0]-kin.e[j][0];
        if (kin.e[k][0]<0) return false;
        // A negative e[k] was rejected just above, so the square root always gets a non-negative
        // argument.
        kin.p[k][0]=Math.sqrt(2.0*kin.m[k]*kin.e[k][0]/41.80158761);
        // a*sin(th[k])+b*cos(th[k])+c=0
        double a=2.0*s[k]*kin.p[k][0]*y2;
        double b=-2.0*(kin.P0-y4)*kin.p[k][0];
        double c=kin.P0*kin.P0+kin.p[k][0]*kin.p[k][0]+kin.p[i][0]*kin.p[i][0]
                   -2.0*kin.P0*y4-y3*y3;
        // With x = cos th[k], squaring a*sin = -(b*x+c) gives A*x^2 + B*x + C = 0; for a=3, b=4,
        // c=-5 this is 25x^2 - 40x + 16 = 0, so x = 0.8.
        double A=a*a+b*b;
        double B=2.0*b*c;
        double C=c*c-a*a;
        // Coefficients are divided by A before root2; when A is zero the equation is linear in x,
        // and when B is also zero y keeps its -1 entries.
        if (Math.abs(A)>0) root2(B/A,C/A,y); else
          if(Math.abs(B)>0) y[0]=-C/B;
        
        double z1;
        boolean cond1,cond2;
        cond1=false;
        cond2=false;
        // Squaring admits roots where sin th[k] has the wrong sign, so each acos angle is put back
        // into the unsquared equation and kept only if the residual is at most 1e-15; in the
        // example, acos(0.8) has sine 0.6 and 3*0.6 + 4*0.8 - 5 = 0.
        if (Math.abs(y[0])<=1.0) {
           z1=Math.acos(y[0]);
           double er=Math.abs(a*Math.sin(z1)+b*Math.cos(z1)+c);
           if (er<=1.0e-15) {cond1=true; y[0]=z1;}
        }
        if (Math.abs(y[1])<=1.0) {
           z1=Math.acos(y[1]);
           double er=Math.abs(a*Math.sin(z1)+b*Math.cos(z1)+c);
           if (er<=1.0e-15) {cond2=true; y[1]=z1;}
        }
        boolean res=true;
        // One surviving root fills slot 0; two fill slots 0 and 1 and set NPosibility to 2.
        if (cond1 && !cond2) kin.th[k][0]=y[0]; else
        if (cond2 && !cond1) kin.th[k][0]=y[1]; else
        if (cond1 && cond2) {
          kin.FewPosibility=true; kin.NPosibility = 2;
          kin.th[k][0]=y[0]; kin.th[k][1]=y[1];
        } else res=false;
        if (res) {
          // With zero p[j], j has no direction, so th[j] is set to 0.
          if (Math.abs(y5)==0) kin.th[j][0]=0; 
          else {
           boolean fl1=true,fl2=true;
           double xx =(kin.P0-y4-kin.p[k][0]*Math.cos(kin.th[k][0]))/y5;  // cos[tetha[j]]
           if (Math.abs(xx)<=1.0) kin.th[j][0]=Math.acos(xx); else {
                fl1=false; 
                // A first root with no valid th[j] only aborts when there is no second root left
                // to try.
                if (!kin.FewPosibility) res=false;
           }
           if (kin.FewPosibility) {
               // Both solutions share the energy and momentum of k; only its angle differs between
               // slots.
               kin.p[k][1]=kin.p[k][0];
               kin.e[k][1]=kin.e[k][0];
               xx =(kin.P0-y4-kin.p[k][1]*Math.cos(kin.th[k][1]))/y5;
               if (Math.abs(xx)<=1.0) kin.th[j][1]=Math.acos(xx); else {
                  fl2=false;
                  // If the second root yields no valid th[j], the count falls back to one.
                  kin.FewPosibility=false; kin.NPosibility=1;
               }
            }
            if (!fl1 && !fl2) res=false;
          }
        }
        return res;
     }
     //******************************************************************
     public static boolean in_Plane_Scenario_4(_3BodyKinematics kin, int i,
                                               int j, int k){
         
       // Same scheme as scenario 2 with roles swapped: e[j] and p[j] come from energy balance,
       // th[k] from the equation with th[i] eliminated, and th[i] from the longitudinal balance.
       boolean res=false;
       // th[i] should be nonegative
       int s[]= new int[3];
       for(int u=0;u<3; u++) 
         if (kin.fi[u][0]<(0.5*Math.PI)) s[u]+= 1; else s[u]+= -1;
       kin.th[i][0] = -1.0;
       kin.th[i][1] = -1.0;
       double y2 = s[i]*kin.p[i][0];
       double y3 = s[j]*Math.sin(kin.th[j][0]);
       double y4 = s[k]*kin.p[k][0]; 
       double y5 = kin.p[i][0];
       double y6 = Math.cos(kin.th[j][0]);
       double y7 = kin.p[k][0];
       kin.e[j][0]=kin.Elab-kin.Qtot-kin.e[i][0]-kin.e[k][0];
       if (kin.e[j][0]<0) return false;
       kin.p[j][0]=Math.sqrt(2.0*kin.m[j]*kin.e[j][0]/41.80158761);
       // a*sin(th[k])+b*cos(th[k])+c=0
       double a=2.0*y3*kin.p[j][0]*y4;
       double b=-2.0*(kin.P0-y6*kin.p[j][0])*y7;
       double c=kin.p[j][0]*kin.p[j][0]+kin.p[k][0]*kin.p[k][0]+kin.P0*kin.P0-
                   kin.p[i][0]*kin.p[i][0]-2.0*kin.P0*y6*kin.p[j][0];
       double A=a*a+b*b;
       double B=2.0*b*c;
       double C=c*c-a*a;
       // D is the discriminant of A*x^2 + B*x + C with x = cos th[k]; magnitudes below 1e-15 count
       // as a double root.
       double D=B*B-4.0*A*C;
       if (Math.abs(D)<1.0e-15) D=0;
       
       double z1,z2;
       boolean cond1,cond2;
       if (D>=0 && Math.abs(A)>1.0e-15) {
           D=Math.sqrt(D);
           kin.FewPosibility=false;
           kin.NPosibility=1;
           res=true;
           cond1=false;
           cond2=false;
           // 0.5*(-B ± sqrt D)/A is the quadratic formula; each root is then checked against the
           // unsquared equation.
           z1=0.5*(-B+D)/A;
           if (Math.abs(z1)<=1.0) {
             z1=Math.acos(z1);
             double er=Math.abs(a*Math.sin(z1)+b*Math.cos(z1)+c);
             if (er<=1.0e-15) {cond1=true; }
           }
           z2=0.5*(-B-D)/A;
           if (Math.abs(z2)<=1.0) {
              z2=Math.acos(z2);
             double er=Math.abs(a*Math.sin(z2)+b*Math.cos(z2)+c);
             if (er<=1.0e-15) {cond2=true; }
           }
           if (cond1 && !cond2) kin.th[k][0]=z1; else
             if (cond2 && !cond1) kin.th[k][0]=z2; else
               if (cond1 && cond2) {
                  kin.FewPosibility=true; kin.NPosibility=2;
                  kin.th[k][0]=z1;
                  kin.th[k][1]=z2;
               } else res=false;
        }
     
       // With A near zero the equation is linear, x = -C/B, and the test on B - A then requires B
       // to be clearly nonzero; this branch stores th[k][0] before the residual decides res.
       if (Math.abs(A)<1.0e-15 && Math.abs(B-A)>1.0e-3) {
        z1=-C/B;
        if (Math.abs(z1)<=1.0) {
           z1=Math.acos(z1);
           kin.th[k][0]=z1;
           double er=Math.abs(a*Math.sin(z1)+b*Math.cos(z1)+c);
           if (er<=1.0e-15) res=true; else res=false;
        } else res=false;
       } 
       
       if (res) {
         // With zero p[i], th[i] is set to 0 in both slots.
         if (Math.abs(y5)<1.0e-15) {kin.th[i][0]=0; kin.th[i][1]=0; }
         else {
            boolean fl1=true,fl2=true;;
            double cont =(kin.P0-y6*kin.p[j][0]-y7*Math.cos(kin.th[k][0]))/y5;  // cos[tetha[i]]
            if (Math.abs(cont)<=1.0) kin.th[i][0]=Math.acos(cont); else {
                  fl1=false; 
                  if (!kin.FewPosibility) res=false;
            }
           if (kin.FewPosibility) {
               kin.p[j][1]=kin.p[j][0];
               kin.e[j][1]=kin.e[j][0];
               cont =(kin.P0-y6*kin.p[j][1]-y7*Math.cos(kin.th[k][1]))/y5; 
                if (Math.abs(cont)<=1.0) kin.th[i][1]=Math.acos(cont); else {
                  fl2=false;
                  kin.FewPosibility=false; kin.NPosibility=1;
               }
            }
          if (!fl1 && !fl2) res=false;
         }
       }
         
     
     return res;
    }
     //*****************************************************************
     public static boolean in_Plane_Scenario_5(_3BodyKinematics kin, int i,
                                               int j, int k){
    // Takes th[j], th[k], p[i] and e[i] as known and solves p[k] as a root of a quartic, so up to
    // four solutions occupy slots 0 to 3; p[k][t] is preset to -1 and stays so in any rejected
    // slot.
    double y[]={-1.0,-1.0,-1.0,-1.0};   
    boolean res=false;
    kin.FewPosibility=false;
    kin.NPosibility=1;
    for(int t=0;t<4; t++) kin.p[k][t]=-1.0;

    double[] y0= new double[3];
    // Here each particle is weighted by cos(fi) itself rather than by its sign.
    for(int s=0;s<3; s++) y0[s]=Math.cos(kin.fi[s][0]);
    double r=y0[j]*kin.th[j][0]-y0[k]*kin.th[k][0];
    double a=Math.cos(2.0*r);
    double b=Math.cos(r);
    double e=1.0*kin.m[j]/kin.m[k];
    double y2=y0[i]*kin.p[i][0];
    double y3=y0[j]*Math.sin(kin.th[j][0]);
    double y4=y0[k]*Math.sin(kin.th[k][0]); 
    double y5=kin.p[i][0];
    double y6=Math.cos(kin.th[j][0]);
    double y7=Math.cos(kin.th[k][0]);

    // z1 is the energy left after particle i, scaled so that p[j]^2 + (m[j]/m[k])*p[k]^2 = z1,
    // which the loop below uses to get p[j]^2.
    double z1=2.0*kin.m[j]*(kin.Elab-kin.e[i][0]-kin.Qtot)/41.80158761;
    
    double a0=y2*y2-z1-kin.P0*kin.P0;
    
    // polynomial in p[k]: a1*x^4+a2*x^3+a3*x^2+a4*x+a5=0
    double a1=-1-e*e-2*e*a;
    double a2=4.0*kin.P0*(y7*(1-e)+2*e*y6*b);
    double a3=4*z1*b*b-4.0*kin.P0*kin.P0*(e*y6*y6+y7*y7)+2.0*(1-e)*a0;
    double a4=-4.0*kin.P0*(2*y6*z1*b+y7*a0);
    double a5=4.0*kin.P0*kin.P0*y6*y6*z1-a0*a0;
    int NSol;
    // The degree drops while leading coefficients fall below 1e-15; if the linear coefficient does
    // too, false is returned with no solution.
    if (Math.abs(a1)>1.0e-15) {
        NSol=root4(a2/a1,a3/a1,a4/a1,a5/a1,y); 
    } else if (Math.abs(a2)>1.0e-15) {
             NSol=root3(a3/a2,a4/a2,a5/a2,y);
           } else if (Math.abs(a3)>1.0e-15) {
               NSol=root2(a4/a3,a5/a3,y);
             } else if (Math.abs(a4)>1.0e-15) {
                 NSol=1;
                 y[0]=-a5/a4;
               } else return res;

    // f is the p[k] at which p[j]^2 reaches zero, so roots outside 0 to f are rejected; z1 = 8
    // with m[k] = 2*m[j] gives f = 4.
    double f=Math.sqrt(z1*kin.m[k]/kin.m[j]);
    int n=NSol;

  // Rejected roots lower n but are not compacted: a survivor keeps its root index t, so the valid
  // slots need not be the first NPosibility ones.
  for(int t=0;t<NSol; t++) {
      if (y[t]<0 || y[t]>f) {n=n-1; continue; }
      // p[j][t] holds p[j]^2 here and the energy is taken before the square root; 20.900793805 is
      // half of 41.80158761, so this inverts the momentum formula.
      kin.p[j][t]=z1-(y[t]*y[t]*kin.m[j])/kin.m[k];
      kin.e[j][t]=20.900793805*kin.p[j][t]/kin.m[j];
      if (kin.e[j][t]<0) {n=n-1; continue; }
      kin.p[j][t]=Math.sqrt(kin.p[j][t]);
      double dif=Math.abs(y5);
      if (dif<1.0e-15) kin.th[i][t]=0;
      else {
        double cont =(kin.P0-y6*kin.p[j][t]-y7*y[t])/y5;  // cos[tetha[i]]
        if (Math.abs(cont)<=1.0) kin.th[i][t]=Math.acos(cont); else {
               n=n-1; continue; 
        }
     }
     kin.p[k][t]=y[t];
     kin.e[k][t]=20.900793805*y[t]*y[t]/kin.m[k];
     res=true;
    } // t
     kin.NPosibility=n;
     if (kin.NPosibility>1) kin.FewPosibility=true;
     return res;
   }
  //*******************************************************************************
  //********************************************************************************
  public static boolean in_Plane_Scenario_6(_3BodyKinematics kin, int i,
                                               int j, int k){
    // Takes all three angles as known and solves the three momentum magnitudes from the two
    // momentum balances and energy balance, giving up to two solutions from a quadratic.
    double conFp2=41.80158761;
    double e1,e2,c1,c2,X,Y;
    double[] y=new double[2];
    int NewSol=0;
    kin.FewPosibility=false;
    kin.NPosibility=1;
    for(int t=0;t<4; t++) kin.p[i][t]=-1.0;
    
    double[] y1= new double[3];
    for(int t=0;t<3; t++) {
      if (kin.fi[t][0]<(0.5*Math.PI)) y1[t]=1.0; else y1[t]=-1.0;
    } 
    // c and d are differences of signed in-plane angles; if both vanish all three directions
    // coincide and the momenta cannot be separated.
    double c=y1[i]*kin.th[i][0]-y1[j]*kin.th[j][0];
    double d=y1[i]*kin.th[i][0]-y1[k]*kin.th[k][0];
    if (Math.abs(c)<1.0e-15 && Math.abs(d)<1.0e-15) return false;
    // When i and j share a direction their transverse terms merge, so p[k] follows from the
    // balances alone and p[i] = -p[j] - p[k]*fk/fj; fj and cj are built from th[i].
    if (Math.abs(c)<1.0e-15) {
       double fj=y1[i]*Math.sin(kin.th[i][0]);
       double fk=y1[k]*Math.sin(kin.th[k][0]);
       double cj=Math.cos(kin.th[i][0]);
       double ck=Math.cos(kin.th[k][0]);
       kin.p[k][0]=kin.P0*fj/(fj*ck-cj*fk);
       if (kin.p[k][0]<0) return false;
       kin.e[k][0]=0.5*conFp2*kin.p[k][0]*kin.p[k][0]/kin.m[k];
       e1=kin.Elab-kin.Qtot-kin.e[k][0];   // this is E1_1+E2_2+E3_2/2
       // Substituting p[i] into e[i] + e[j] = e1 gives c1*p[j]^2 + c2*p[j] + e2 - e1 = 0.
       c1=0.5*conFp2*(1.0/kin.m[i]+1.0/kin.m[j]);
       c2=conFp2*kin.p[k][0]*fk/(fj*kin.m[i]);
       e2=0.5*conFp2*fk*fk*kin.p[k][0]*kin.p[k][0]/(fj*fj*kin.m[i]);
       int nn=root2(c2/c1,(e2-e1)/c1, y);
       if (nn==0) return false;
       int n=nn;
       for(int t=0; t<nn; t++){
             kin.p[i][t]=-1;
             kin.p[j][t]=y[t];
             kin.p[k][t]=kin.p[k][0];
             // A root giving any negative momentum is dropped and counted out, leaving p[i][t] at
             // -1.
             if (y[t]<0) {n-=1; continue; }
             c2=-kin.p[j][t]-kin.p[k][t]*fk/fj;
             if (c2<0) {n-=1; continue; }
             kin.p[i][t]=c2;
             kin.e[i][t]=0.5*conFp2*kin.p[i][t]*kin.p[i][t]/kin.m[i];
             kin.e[j][t]=0.5*conFp2*kin.p[j][t]*kin.p[j][t]/kin.m[j];
             kin.e[k][t]=0.5*conFp2*kin.p[k][t]*kin.p[k][t]/kin.m[k];             
       }
       // NPosibility is only raised here; a single survivor keeps the preset value 1.
       if (n>1) {kin.FewPosibility=true; kin.NPosibility=n; }
       if (n==0) return false; 
       System.out.println("V1 !!!");
       return true;
    }
    
    
    double f1=y1[i]*Math.sin(kin.th[i][0]);
    double f2=y1[j]*Math.sin(kin.th[j][0]);
    double f3=y1[k]*Math.sin(kin.th[k][0]);
    double f4=Math.cos(kin.th[i][0])+Math.cos(kin.th[j][0])+Math.cos(kin.th[k][0]);
    e1=kin.Qtot-kin.Elab;
    double g1=Math.sin(c);
    // p[j]=c1-c2*p[k], p[i]=X+Y*p[k]
    c1=f1*kin.P0/g1;
    c2=Math.sin(d)/g1;
    X=-f2*c1/f1;
    Y=-(f3-f2*c2)/f1;
    // Putting these into e[i] + e[j] + e[k] = Elab - Qtot gives g2*p[k]^2 + g3*p[k] + e2 + e1 = 0,
    // since e1 holds Qtot - Elab.
    double g2=0.5*conFp2*(Y*Y/kin.m[i]+c2*c2/kin.m[j]+1.0/kin.m[k]);
    double g3=conFp2*(X*Y/kin.m[i]-c1*c2/kin.m[j]);
    e2=0.5*conFp2*(X*X/kin.m[i]+c1*c1/kin.m[j]);
    int nn=root2(g3/g2,(e1+e2)/g2,y);
    if (nn==0) return false;
    int n=nn;
    // Roots are filtered as in the special case: any negative p[k], p[j] or p[i] removes that slot
    // from the count.
    for(int t=0; t<nn; t++){
          kin.p[i][t]=-1;
          kin.p[k][t]=y[t];
          if (y[t]<0) {n-=1; continue; }
          kin.p[j][t]=c1-c2*kin.p[k][t];
          if (kin.p[j][t]<0) {n-=1; continue; }
          double pi=X+Y*kin.p[k][t];
          if (pi<0) {n-=1; continue; }
          kin.p[i][t]=pi;
          kin.e[i][t]=0.5*conFp2*kin.p[i][t]*kin.p[i][t]/kin.m[i];
          kin.e[j][t]=0.5*conFp2*kin.p[j][t]*kin.p[j][t]/kin.m[j];
          kin.e[k][t]=0.5*conFp2*kin.p[k][t]*kin.p[k][t]/kin.m[k];             
    }
    if (n>1) {kin.FewPosibility=true; kin.NPosibility=n; }
    if (n==0) return false; 
    return true;
  }

}
