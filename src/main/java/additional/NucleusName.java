/*
 * Names of nuclei: the chemical symbol of an element by its charge Z, and the name of a
 * nucleus (mass number followed by the symbol, "n" and "p" for the nucleons), either plain
 * ("12C") or as FormatedString_MS markup with the mass number raised ("\^{12}C").
 */
package additional;

public class NucleusName {
  /** Charge of the heaviest element that has a symbol here. */
  public final static int ZMaximum = 118;

  private final static String[] symbols = {"n",
    "H", "He", "Li", "Be", "B", "C", "N", "O", "F", "Ne", "Na", "Mg", "Al", "Si", "P", "S", "Cl", "Ar",
    "K", "Ca", "Sc", "Ti", "V", "Cr", "Mn", "Fe", "Co", "Ni", "Cu", "Zn", "Ga", "Ge", "As", "Se", "Br", "Kr",
    "Rb", "Sr", "Y", "Zr", "Nb", "Mo", "Tc", "Ru", "Rh", "Pd", "Ag", "Cd", "In", "Sn", "Sb", "Te", "I", "Xe",
    "Cs", "Ba", "La", "Ce", "Pr", "Nd", "Pm", "Sm", "Eu", "Gd", "Tb", "Dy", "Ho", "Er", "Tm", "Yb", "Lu",
    "Hf", "Ta", "W", "Re", "Os", "Ir", "Pt", "Au", "Hg", "Tl", "Pb", "Bi", "Po", "At", "Rn",
    "Fr", "Ra", "Ac", "Th", "Pa", "U", "Np", "Pu", "Am", "Cm", "Bk", "Cf", "Es", "Fm", "Md", "No", "Lr",
    "Rf", "Db", "Sg", "Bh", "Hs", "Mt", "Ds", "Rg", "Cn", "Nh", "Fl", "Mc", "Lv", "Ts", "Og"};

  /** The element symbol of charge Z ("n" for Z = 0), or "?" outside 0..ZMaximum. */
  public static String getElementSymbol(int Z) {
    return (Z < 0 || Z > ZMaximum) ? "?" : symbols[Z];
  }

  /** The plain name of the nucleus of mass number A and charge Z, e.g. "12C", "n", "p". */
  public static String getNucleusName(int A, int Z) {
    return getNucleusName(A, Z, false);
  }

  /** As getNucleusName(A, Z); with formatted true the mass number is raised: "\^{12}C". */
  public static String getNucleusName(int A, int Z, boolean formatted) {
    if (A == 1 && Z == 0) return "n";
    if (A == 1 && Z == 1) return "p";
    return (formatted ? "\\^{" + A + "}" : "" + A) + getElementSymbol(Z);
  }
}
