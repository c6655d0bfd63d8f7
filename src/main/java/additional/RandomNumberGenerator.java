/*
 * Keeps a 64-bit state seeded from Math.random and advances it once per getNext call, scaling it
 * by S.
 */
package additional;

// Linear congruential generator returning values in [0, 1).
public class RandomNumberGenerator 
{
private long M2 = 0, ITWO = 2, HALFM;
private long M, IC, IA, MIC;
private long IY = (long)(Long.MAX_VALUE * Math.random());
private double S;

public double getNext() 
{
	if (M2 == 0)
	{
		M = 1;
		// Doubles M until it overflows to a negative value, which leaves M2 and HALFM at 2^62, the
		// largest power of two a long can hold.
		do
		{
			M2 = M;
			M = ITWO*M2;
		} while(M > M2);
		HALFM = M2;
		IA = 8*(long)(HALFM*Math.PI*Math.pow(0.5,5))+5;
		IC = 2*(long)(HALFM*(0.5-Math.sqrt(3)/6))+1;
		MIC = (M2-IC)+M2;
		S = 0.5/HALFM;
	}
	IY = IY * IA;
	if (IY > MIC) 
		IY = (IY-M2)-M2;
	IY = IY+IC;
	if ((IY/2)>M2) 
		IY = (IY-M2)-M2;
	if (IY < 0) 
		IY = (IY+M2)+M2;
	return (1.0*IY)*S*(1.0);
	
}
}
