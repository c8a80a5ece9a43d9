/**
 * Holds one action: a code choosing what to do, a window name and a URL or status string.
 */
public class AppDoItem {

   public static final AppDoItem DO_NOTHING_ITEM = 
      new AppDoItem(0,"","");

   public int dowhat;
   public String doname;
   public String dostring;

   public AppDoItem(int dowhat, String doname, String dostring) {
      this.dowhat = dowhat;
      this.doname = doname;
      this.dostring = dostring;
   }

}
