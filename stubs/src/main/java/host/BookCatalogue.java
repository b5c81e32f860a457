// Stand-in for the host application: a small book catalogue read from a data file of lines
// number|author|title|information. Its screens: an author search, the list of the titles whose
// author holds the text typed, and one title's information.
package host;

import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLPS;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BookCatalogue {

   static final int FIELD_COL = 10;
   static final int AUTHOR_ROW = 3;
   static final int AUTHOR_LEN = 63;
   static final int LIST_ROW = 3;
   static final int LIST_ROWS = 15;
   static final int NUMBER_ROW = 19;
   static final int NUMBER_LEN = 4;
   static final int MESSAGE_ROW = 21;

   final List<String[]> books = new ArrayList<>();
   // the titles on the list screen; null on the search screen, empty on the information screen
   List<String[]> listed = null;

   public BookCatalogue(InputStream data) throws IOException {
      BufferedReader reader = new BufferedReader(new InputStreamReader(data, StandardCharsets.UTF_8));
      String line;
      while ((line = reader.readLine()) != null) {
         if (!line.isBlank() && !line.startsWith("#")) {
            books.add(line.split("\\|", 4));
         }
      }
   }

   public void start(ECLPS ps) throws ECLErr {
      listed = null;
      ps.clear();
      ps.setText(1, 1, 80, "BOOK CATALOGUE   AUTHOR SEARCH");
      ps.setText(AUTHOR_ROW, 1, 8, "Author:");
   }

   // [enter]: from the search screen to the list, from the list to the information of the
   // number typed, from the information back to the search.
   public void enter(ECLPS ps) throws ECLErr {
      if (listed == null) {
         String author = ps.getText(AUTHOR_ROW, FIELD_COL, AUTHOR_LEN).trim().toLowerCase();
         listed = new ArrayList<>();
         for (String[] book : books) {
            if ((listed.size() < LIST_ROWS) && book[1].toLowerCase().contains(author)) {
               listed.add(book);
            }
         }
         showList(ps, listed.size() + " titles found");
      }
      else if (!listed.isEmpty()) {
         String number = ps.getText(NUMBER_ROW, FIELD_COL, NUMBER_LEN).trim();
         for (String[] book : listed) {
            if (book[0].equals(String.format("%4s", number).replace(' ', '0'))) {
               listed = new ArrayList<>();
               ps.clear();
               ps.setText(1, 1, 80, "BOOK CATALOGUE   INFORMATION");
               ps.setText(3, 1, 80, book[0] + book[2]);
               ps.setText(4, 1, 80, "Author: " + book[1]);
               ps.setText(5, 1, 80, book[3]);
               return;
            }
         }
         showList(ps, "No title numbered " + number + " in this list");
      }
      else {
         start(ps);
      }
   }

   void showList(ECLPS ps, String message) throws ECLErr {
      ps.clear();
      ps.setText(1, 1, 80, "BOOK CATALOGUE   TITLES");
      for (int i = 0; i < listed.size(); i++) {
         ps.setText(LIST_ROW + i, 1, 79, listed.get(i)[0] + listed.get(i)[2]);
      }
      ps.setText(NUMBER_ROW, 1, 8, "Number:");
      ps.setText(MESSAGE_ROW, 1, 80, message);
   }
}
