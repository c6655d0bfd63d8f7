/*
 * Scans grids of in-plane three-body configurations, draws every accepted event, and also
 * readjusts the reaction when the target changes. startInPlaneScenario works on the object held in
 * field o. For each allowed direction pattern it writes trial energies, momenta and angles into
 * o's arrays, calls the in_Plane_Scenario_N solver chosen by the mode, then filters each solution
 * slot and draws it on four plots. The StopCalculation flag is polled inside the scan so a run can
 * be cut short. targetChanged corrects o's M and Z entries, then calls the out-channel, energy and
 * button-title updates in that order, raises the recalculation flags and hides the frame.
 */
package Kinematics3;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Cursor;

/**
 * Applet holding the shared state for the scan and the reaction-change handler; every method here
 * reads and writes the same field o.
 */
public class ThreeBodyKinematics extends Applet {
    /**
     * May stay null; targetChanged hides it only when it exists.
     */
    public ThreeBodyPhaseSpaceFrame      TBPframe               = null;
    public _3BodyKinematics                   o                 = null ;
    /**
     * Set to true by targetChanged each time it runs; nothing in this class resets it.
     */
    public boolean                          ReactionChanged     = false;
    public boolean                          RecalculatePhaseVolume = true;
    /**
     * Checked after every innermost grid point of startInPlaneScenario. When found true, the scan
     * resets it to false and returns, so one request stops exactly one run.
     */
    public boolean                          StopCalculation     = false;

  /**
   * md picks which three quantities are scanned and which solver runs: 1, 2, 4, 5 and 6 are
   * handled. Any other value still runs the direction loops but evaluates nothing, so it ends by
   * showing the no-events label. a, b and c index the first dimension of o's arrays. Index 0 of
   * each per-particle array holds the current trial value, and indices above 0 are solution slots.
   */
  public void startInPlaneScenario(int md, int a,int b,int c){
    // Counts accepted events across all direction patterns. A zero count, at a stop request or at
    // the normal end, shows the no-events label.
    int n_Root=0;
    // l is first a copy-loop index, then the number of solution slots tested in the chosen mode.
    int l;
    Color col;
    double Efractor,step1,step2,step3,keep1,keep2,keep3;
    // progress values, computed but not used
    float eFrac,thFade,thFrac;
    // Divides 2·m·E in every momentum computed below, so momenta and energies are tied through
    // this one constant.
    Efractor=41.80158761;
    // Every return path, the stop request and the normal end, sets the default cursor back.
    this.setCursor( new Cursor(Cursor.WAIT_CURSOR));
    // every particle not fixed in fi is tried in both in-plane directions (0 and PI)
    for (int i=0; i<2;i++){
      // When fixed[a][2] is set, i is forced to 2, so the body runs once with the existing fi and
      // the loop then ends because i++ makes it 3. With no fixed directions, 2×2×2 = 8 patterns
      // are produced.
      if (!o.fixed[a][2]) o.fi[a][0]=Math.PI*i;
      else i=2;
      for (int i2=0; i2<2;i2++){
        if (!o.fixed[b][2]) o.fi[b][0]=Math.PI*i2;
        else i2=2;
        for (int i3=0; i3<2;i3++){
          if (!o.fixed[c][2]) o.fi[c][0]=Math.PI*i3;
          else i3=2;
          // Patterns in which a, b and c all share one direction are skipped. With nothing fixed,
          // that drops (0,0,0) and (PI,PI,PI) and leaves 6 patterns. The 0.00001 tolerance
          // compares angles that are exactly 0 or PI unless they are fixed.
          if (Math.abs(o.fi[a][0]-o.fi[b][0])<0.00001&&Math.abs(o.fi[a][0]-o.fi[c][0])<0.00001) continue;
          // Slots 1 to 3 always get the same direction as slot 0, which covers the four slots mode
          // 5 tests.
          for(l=1;l<4;l++){
            o.fi[a][l]=o.fi[a][0];
            o.fi[b][l]=o.fi[b][0];
            o.fi[c][l]=o.fi[c][0];
          }
          switch (md){
              // Modes 1 and 2 place grid points on both ends: the range is split into N-1
              // intervals. Example: emin 0, emax 10, Ne 11 gives step 1 and points 0, 1, …, 10.
              // The half-step margin in the while test keeps the last point even if repeated
              // addition lands slightly above emax.
              case 1: step1=(o.emax[a]-o.emin[a])/(o.Ne-1);
                     step2=(o.thmax[a]-o.thmin[a])/(o.Nth-1);
                     step3=(o.thmax[b]-o.thmin[b])/(o.Nth-1);
                     // These are the values on entry, so a quantity flagged as fixed is held at
                     // whatever it was before the scan.
                     keep1=o.e[a][0];
                     keep2=o.th[a][0];
                     keep3=o.th[b][0];
                     // Mode 1 tests two solution slots, 0 and 1.
                     l=2;
                     o.e[a][0]=o.emin[a];
                     eFrac=0.0F;
                     while(o.e[a][0]<o.emax[a]+0.5*step1){
                         // For a fixed energy the grid value is replaced by the entry value. The
                         // break after the inner loops then ends this loop after that single pass,
                         // so a fixed quantity is evaluated once.
                         if (o.fixed[a][0]) o.e[a][0]=keep1;
                         // momentum from kinetic energy
                         o.p[a][0]=Math.sqrt(2.*o.m[a]*o.e[a][0]/Efractor);
                         // Slot 1 gets the same energy and momentum as slot 0, so both solution
                         // slots start from identical inputs for particle a.
                         for (int i4=1;i4<l; i4++){
                           o.e[a][i4]=o.e[a][0];
                           o.p[a][i4]=o.p[a][0];
                         }
                         o.th[a][0]=o.thmin[a];
                         thFade=1.0F;
                         thFrac=0.0F;
                         // Each new th[a] restarts the th[b] sweep from thmin[b], so the three
                         // loops together visit Ne·Nth·Nth points when nothing is fixed.
                         while(o.th[a][0]<o.thmax[a]+0.5*step2){
                             if(o.fixed[a][1])o.th[a][0]=keep2;
                             for (int i4=1;i4<l; i4++){
                               o.th[a][i4]=o.th[a][0];
                             }
                             o.th[b][0]=o.thmin[b];
                             while(o.th[b][0]<o.thmax[b]+0.5*step3){
                               if (o.fixed[b][1]) o.th[b][0]=keep3;
                               for (int i4=1;i4<l; i4++){
                                 o.th[b][i4]=o.th[b][0];
                               }
                               // Only when the solver returns true are the slots examined. Its
                               // results are read back from o's arrays.
                               if (in_Plane_Scenario_1(o,a,b,c)){
                                 for (int i4=0;i4<l; i4++){
                                   // A slot counts as an event only if p[b] in that slot is
                                   // non-negative and both range checks pass. The same colour is
                                   // then used on all four plots.
                                   if (o.p[b][i4]>=0.&&eventInRange(o,a,b,c,i4,md)&&isRelativeEnergyInRange(o,i4)){
                                     n_Root++;
                                     col=getColor(o,i4);
                                     drawEventOnNormalPlot(col,i4,o,true);
                                     drawEventOnPolarPlot(col,i4,o,true);
                                     drawEventOnEEPlot(col,i4,o,true);
                                     drawEventOnThThPlot(col,i4,o,true);
                                   }
                                 }
                               }
                               // Returning here also abandons the remaining direction patterns,
                               // not just this grid.
                               if (StopCalculation){
                                 StopCalculation = false;
                                 if (n_Root==0) noEventsLabel(true);
                                 this.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
                                 return;
                               }
                               if (o.fixed[b][1])break;
                               o.th[b][0]+=step3;
                             }
                             if (o.fixed[a][1])break;
                             o.th[a][0]+=step2;
                             thFade-=0.5F/o.Nth;
                             thFrac=(float)(thFrac+1.0/o.Nth);
                         }
                         if (o.fixed[a][0])break;
                         o.e[a][0]+=step1;
                         eFrac=(float)(eFrac+1.0/o.Ne);
                     }
                     break;
              // Mode 2 scans e[a], th[a] and e[b] with endpoint grids as in mode 1. Because e[b]
              // is a scanned input, p[b] is recomputed at every innermost step.
              case 2: step1=(o.emax[a]-o.emin[a])/(o.Ne-1);
                     step2=(o.thmax[a]-o.thmin[a])/(o.Nth-1);
                     step3=(o.emax[b]-o.emin[b])/(o.Ne-1);
                     keep1=o.e[a][0];
                     keep2=o.th[a][0];
                     keep3=o.e[b][0];
                     l=2;
                     o.e[a][0]=o.emin[a];
                     eFrac=0.0F;
                     while(o.e[a][0]<o.emax[a]+0.5*step1){
                         if (o.fixed[a][0]) o.e[a][0]=keep1;
                         o.p[a][0]=Math.sqrt(2.*o.m[a]*o.e[a][0]/Efractor);
                         for (int i4=1;i4<l; i4++){
                             o.e[a][i4]=o.e[a][0];
                             o.p[a][i4]=o.p[a][0];
                         }
                         o.th[a][0]=o.thmin[a];
                         thFade=1.0F;
                         thFrac=0.0F;
                         while(o.th[a][0]<o.thmax[a]+0.5*step2){
                           if (o.fixed[a][1]) o.th[a][0]=keep2;
                           for (int i4=1;i4<l; i4++){
                             o.th[a][i4]=o.th[a][0];
                           }
                           o.e[b][0]=o.emin[b];
                           // Inner sweep over e[b]. It restarts from emin[b] for every th[a]
                           // value.
                           while(o.e[b][0]<o.emax[b]+0.5*step3){
                             if (o.fixed[b][0]) o.e[b][0]=keep3;
                             o.p[b][0]=Math.sqrt(2.*o.m[b]*o.e[b][0]/Efractor);
                             for (int i4=1;i4<l; i4++){
                               o.e[b][i4]=o.e[b][0];
                               o.p[b][i4]=o.p[b][0];
                             }
                             if (in_Plane_Scenario_2(o,a,b,c)){
                               for (int i4=0;i4<l; i4++){
                                 // In this mode acceptance checks the sign of th[b] in the slot
                                 // instead of a momentum.
                                 if (o.th[b][i4]>=0.&&eventInRange(o,a,b,c,i4,md)&&isRelativeEnergyInRange(o,i4)){
                                   n_Root++;
                                   col=getColor(o,i4);
                                   drawEventOnNormalPlot(col,i4,o,true);
                                   drawEventOnPolarPlot(col,i4,o,true);
                                   drawEventOnEEPlot(col,i4,o,true);
                                   drawEventOnThThPlot(col,i4,o,true);
                                 }
                               }
                             }
                             if (StopCalculation){
                               StopCalculation = false;
                               if (n_Root==0) noEventsLabel(true);
                               this.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
                               return;
                             }
                             if (o.fixed[b][0])break;
                             o.e[b][0]+=step3;
                           }
                           if (o.fixed[a][1])break;
                           o.th[a][0]+=step2;
                           thFrac=(float)(thFrac+1.0/o.Nth);
                           thFade=(float)(thFade-0.5/o.Nth);
                         }
                         if (o.fixed[a][0])break;
                         o.e[a][0]+=step1;
                         eFrac=(float)(eFrac+1.0/o.Ne);
                     }
                     break;
              // Modes 4 to 6 use cell centres instead of endpoints: the range is split into N
              // intervals and the first point is half a step in. Example: emin 0, emax 10, Ne 5
              // gives step 2 and points 1, 3, 5, 7, 9. The next value, 11, fails the <= test.
              case 4: step1=(o.emax[a]-o.emin[a])/o.Ne;
                     step2=(o.thmax[b]-o.thmin[b])/o.Nth;
                     step3=(o.emax[c]-o.emin[c])/o.Ne;
                     keep1=o.e[a][0];
                     keep2=o.th[b][0];
                     keep3=o.e[c][0];
                     l=2;
                     // Mode 4 scans e[a], th[b] and e[c], so p[a] and p[c] are derived from the
                     // energies and p[b] is left to the solver.
                     o.e[a][0]=o.emin[a]+0.5*step1;
                     eFrac=0.0F;
                     while(o.e[a][0]<=o.emax[a]){
                       if (o.fixed[a][0]) o.e[a][0]=keep1;
                       o.p[a][0]=Math.sqrt(2.*o.m[a]*o.e[a][0]/Efractor);
                       for (int i4=1;i4<l; i4++){
                         o.e[a][i4]=o.e[a][0];
                         o.p[a][i4]=o.p[a][0];
                       }
                       o.th[b][0]=o.thmin[b]+0.5*step2;
                       thFade=1.0F;
                       thFrac=0.0F;
                       while(o.th[b][0]<=o.thmax[b]){
                         if(o.fixed[b][1])o.th[b][0]=keep2;
                         for (int i4=1;i4<l; i4++){
                           o.th[b][i4]=o.th[b][0];
                         }
                         o.e[c][0]=o.emin[c]+0.5*step3;
                         while(o.e[c][0]<=o.emax[c]){
                           if (o.fixed[c][0]) o.e[c][0]=keep3;
                           // p[c] is recomputed at each step because e[c] changes, and it is
                           // copied into slot 1 with the energy.
                           o.p[c][0]=Math.sqrt(2.*o.m[c]*o.e[c][0]/Efractor);
                           for (int i4=1;i4<l; i4++){
                             o.e[c][i4]=o.e[c][0];
                             o.p[c][i4]=o.p[c][0];
                           }
                           if (in_Plane_Scenario_4(o,a,b,c)){
                             for (int i4=0;i4<l; i4++){
                               // Acceptance in mode 4 checks the sign of th[a] in each slot.
                               if (o.th[a][i4]>=0.&&eventInRange(o,a,b,c,i4,md)&&isRelativeEnergyInRange(o,i4)){
                                 n_Root++;
                                 col=getColor(o,i4);
                                 drawEventOnNormalPlot(col,i4,o,true);
                                 drawEventOnPolarPlot(col,i4,o,true);
                                 drawEventOnEEPlot(col,i4,o,true);
                                 drawEventOnThThPlot(col,i4,o,true);
                               }
                             }
                           }
                           if (StopCalculation){
                             StopCalculation = false;
                             if (n_Root==0) noEventsLabel(true);
                             this.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
                             return;
                           }
                           if (o.fixed[b][0])break;
                           o.e[c][0]+=step3;
                         }
                         if (o.fixed[a][1])break;
                         o.th[b][0]+=step2;
                         thFade=(float)(thFade-0.5/o.Nth);
                         thFrac=(float)(thFrac+1.0/o.Nth);
                       }
                       if (o.fixed[a][0])break;
                       o.e[a][0]+=step1;
                       eFrac=(float)(eFrac+1.0/o.Ne);
                     }
                     break;
              // Mode 5 scans e[a], th[b] and th[c] on cell-centre grids.
              case 5: step1=(o.emax[a]-o.emin[a])/o.Ne;
                     step2=(o.thmax[b]-o.thmin[b])/o.Nth;
                     step3=(o.thmax[c]-o.thmin[c])/o.Nth;
                     keep1=o.e[a][0];
                     keep3=o.th[c][0];
                     keep2=o.th[b][0];
                     // Mode 5 is the one mode that tests four solution slots, so slots 1 to 3 all
                     // receive copies of the scanned values.
                     l=4;
                     o.e[a][0]=o.emin[a]+0.5*step1;
                     eFrac=0.0F;
                     while(o.e[a][0]<=o.emax[a]){
                         if (o.fixed[a][0]) o.e[a][0]=keep1;
                         o.p[a][0]=Math.sqrt(2.*o.m[a]*o.e[a][0]/Efractor);
                         for (int i4=1;i4<l; i4++){
                           o.e[a][i4]=o.e[a][0];
                           o.p[a][i4]=o.p[a][0];
                         }
                         o.th[b][0]=o.thmin[b]+0.5*step2;
                         thFade=1.0F;
                         thFrac=0.0F;
                         while(o.th[b][0]<=o.thmax[b]){
                             if(o.fixed[b][1])o.th[b][0]=keep2;
                             for (int i4=1;i4<l; i4++){
                               o.th[b][i4]=o.th[b][0];
                             }
                             o.th[c][0]=o.thmin[c]+0.5*step3;
                             while(o.th[c][0]<=o.thmax[c]){
                               if (o.fixed[c][1]) o.th[c][0]=keep3;
                               for (int i4=1;i4<l; i4++){
                                 o.th[c][i4]=o.th[c][0];
                               }
                               if (in_Plane_Scenario_5(o,a,b,c)){
                                 for (int i4=0;i4<l; i4++){
                                   // Acceptance in mode 5 checks the sign of p[c] in each slot.
                                   if (o.p[c][i4]>=0.&&eventInRange(o,a,b,c,i4,md)&&isRelativeEnergyInRange(o,i4)){
                                     n_Root++;
                                     col=getColor(o,i4);
                                     drawEventOnNormalPlot(col,i4,o,true);
                                     drawEventOnPolarPlot(col,i4,o,true);
                                     drawEventOnEEPlot(col,i4,o,true);
                                     drawEventOnThThPlot(col,i4,o,true);
                                   }
                                 }
                               }
                               if (StopCalculation){
                                 StopCalculation = false;
                                 if (n_Root==0) noEventsLabel(true);
                                 this.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
                                 return;
                               }
                               if (o.fixed[c][1])break;
                               o.th[c][0]+=step3;
                             }
                             if (o.fixed[b][1])break;
                             o.th[b][0]+=step2;
                             thFade-=0.5F/o.Nth;
                             thFrac=(float)(thFrac+1.0/o.Nth);
                         }
                         if (o.fixed[a][0])break;
                         o.e[a][0]+=step1;
                         eFrac=(float)(eFrac+1.0/o.Ne);
                     }
                     break;
              // Mode 6 scans three angles and no energies, so no momentum is derived here. All
              // energies and momenta come from the existing state or from the solver.
              case 6: step1=(o.thmax[a]-o.thmin[a])/o.Nth;
                     step2=(o.thmax[b]-o.thmin[b])/o.Nth;
                     step3=(o.thmax[c]-o.thmin[c])/o.Nth;
                     keep1=o.th[a][0];
                     keep2=o.th[b][0];
                     keep3=o.th[c][0];
                     l=2;
                     // small offsets keep the grid off exact angle values
                     o.th[a][0]=o.thmin[a]+0.5*step1+0.0000116;
                     eFrac=0.0F;
                     while(o.th[a][0]<=o.thmax[a]){
                         if (o.fixed[a][1]) o.th[a][0]=keep1;
                         for (int i4=1;i4<l; i4++){
                           o.th[a][i4]=o.th[a][0];
                         }
                         o.th[b][0]=o.thmin[b]+0.5*step2+0.00001;
                         thFade=1.0F;
                         thFrac=0.0F;
                         while(o.th[b][0]<=o.thmax[b]){
                             if(o.fixed[b][1])o.th[b][0]=keep2;
                             for (int i4=1;i4<l; i4++){
                               o.th[b][i4]=o.th[b][0];
                             }
                             o.th[c][0]=o.thmin[c]+0.5*step3+0.0000123;
                             while(o.th[c][0]<=o.thmax[c]){
                               if (o.fixed[c][1]) o.th[c][0]=keep3;
                               for (int i4=1;i4<l; i4++){
                                 o.th[c][i4]=o.th[c][0];
                               }
                               if (in_Plane_Scenario_6(o,a,b,c)){
                                 for (int i4=0;i4<l; i4++){
                                   // Acceptance in mode 6 checks the sign of p[a] in each slot.
                                   if (o.p[a][i4]>=0.&&eventInRange(o,a,b,c,i4,md)&&isRelativeEnergyInRange(o,i4)){
                                     n_Root++;
                                     col=getColor(o,i4);
                                     drawEventOnNormalPlot(col,i4,o,true);
                                     drawEventOnPolarPlot(col,i4,o,true);
                                     drawEventOnEEPlot(col,i4,o,true);
                                     drawEventOnThThPlot(col,i4,o,true);
                                   }
                                 }
                               }
                               if (StopCalculation){
                                 StopCalculation = false;
                                 if (n_Root==0) noEventsLabel(true);
                                 this.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
                                 return;
                               }
                               if (o.fixed[b][1])break;
                               o.th[c][0]+=step3;
                             }
                             if (o.fixed[a][1])break;
                             o.th[b][0]+=step2;
                             thFade-=0.5F/o.Nth;
                             thFrac=(float)(thFrac+1.0/o.Nth);
                         }
                         if (o.fixed[a][0])break;
                         o.th[a][0]+=step1;
                         eFrac=(float)(eFrac+1.0/o.Nth);
                     }
                     break;
            default:break;
            }
      }
    }
    }
  // Reached only when the scan was not stopped. It covers both finding nothing and an unhandled
  // md.
  if(n_Root==0){
    noEventsLabel(true);
  }
  this.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
 }

         /**
          * The parameter o shadows the field of the same name, so the corrections apply to
          * whichever object the caller passes.
          */
         public void targetChanged(_3BodyKinematics o, boolean channel1){
                // M[0] is captured before outChannelAdjust runs and is handed to energyRedefine.
                int n = o.M[0];
                if (channel1){
                   // Keeps M[0]+M[1] at 3 or more by raising M[1]. Example: M[0]=1 and M[1]=1 give
                   // M[1]=2. Z[1] is then lowered so it never exceeds M[1].
                   if(o.M[0]+o.M[1]<3)o.M[1]=3-o.M[0];
                   if(o.M[1]<o.Z[1])o.Z[1] = o.M[1];
                }
                else {
                  // On the other channel M[1] is raised to Z[1] instead, so here Z[1] wins, where
                  // the branch above lowers Z[1].
                  if (o.M[1]<o.Z[1]) o.M[1] = o.Z[1];
                }
                // The order matters: the out channel is adjusted before energyRedefine and the
                // title update see the new values.
                outChannelAdjust(o);
                energyRedefine(n);
                buttonTitleChange(o);
                ReactionChanged = true;
                RecalculatePhaseVolume=true;
                // An open phase-space frame is hidden, since its contents belong to the reaction
                // as it was before this change.
                if (TBPframe != null) TBPframe.setVisible(false);

                }

}
