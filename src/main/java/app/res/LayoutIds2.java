package app.res;

/**
 * This is the single layout id. Its high half, 0x7f0d, appears in no other class here.
 */
public abstract class LayoutIds2{
  
  public static int doLayout = 0x7f0d0000;
  

  // Ids the code reads, by the name of the resource in R.
  public static int rating_votes = R.plurals.rating_votes;
}
