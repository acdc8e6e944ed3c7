/*
 * Lists the app's menu sections, each tied to a string id and a flag marking calculator sections,
 * which only CALCULATORS sets. fromId maps an id back to its section.
 */
package app.container;

public enum  MenuSection {
    DASHBOARD("Dashboard_id"),
    GUIDES("Guide_id"),
    TOOLBOX("toolbox_id"),
    CALCULATORS("Calculators_id",true),
    TABLES("Tables_id"),
    DIAGRAMS("Diagrams_id"),
    GRAPHS("Graphs_id"),
    SOLUTION_FINDER("SolutionFinder_id"),
    NOTES_AND_FAVOURITES("NotesFav_id"),
    NOTES("Notes_id"),
    FAVOURITES("Favourites_id"),
    ABOUT("About_id"),
    MENU("Menu_id"),
    VOUCHERS("Vouchers_id"),
    ABOUT_CONTEINER("about_id"),
    FEEDBACK("about_support_id"),
    CALC_DATA("CalculaterData_id"),
    FREQ_STANDARD("Freq_Standards_Id"),
    X_FREQ("XFreq"),
    QAM("CD_QAM_id"),
    HRC("CD_HRC_id"),
    IRC("CD_IRC_id"),
    STD("CD_STD_id");

    public String id;
    public boolean calculatorSection = false;
    MenuSection( String id) {
        this.id = id;
    }

    MenuSection(String id, boolean calculatorSection) {
        this(id);
        this.calculatorSection = calculatorSection;
    }

   /**
    * Scans values() in declaration order with case-sensitive equals, so "About_id" gives ABOUT
    * while "about_id" gives ABOUT_CONTEINER. An unknown or null id returns null rather than
    * throwing.
    */
   public static MenuSection fromId(String id){
        for(MenuSection s: values()){
            if(s.id.equals(id)) return s;
        }
        return null;
    }
}
