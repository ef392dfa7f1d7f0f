/*
 * Orders contacts by sort letter, putting "@" first and "#" last, with all other letters in String
 * order.
 */
package com.rensator.android.app.utils.sort;

import com.rensator.android.app.model.ContactInfo;

import java.util.Comparator;

public class IndexComparator implements Comparator {
   
    @Override
    public int compare(Object lhs, Object rhs) {   
        ContactInfo left = (ContactInfo)lhs;   
        ContactInfo right = (ContactInfo)rhs;   
        return compareItems(left, right);   
    }   
        
    public int compareItems(ContactInfo left, ContactInfo right) {   
         // Equal letters tie first, so two "#" contacts return 0; "@" against "#" returns -1 from
         // the next branch, and so does "A" against "#".
         if(left.getSortLetters().equals(right.getSortLetters())){
            return 0;
        }else if(left.getSortLetters().equals("@")   
                || right.getSortLetters().equals("#")){   
                                  
            return -1;   
        }else if(left.getSortLetters().equals("#")   
                 || right.getSortLetters().equals("@")){   
            return 1;   
        }else{   
            return left.getSortLetters().compareTo(right.getSortLetters());   
        }   
    }   
}
