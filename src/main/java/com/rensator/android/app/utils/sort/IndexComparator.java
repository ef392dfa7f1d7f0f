package com.rensator.android.app.utils.sort;

import com.rensator.android.app.model.ContactInfo;

import java.util.Comparator;

public class IndexComparator implements Comparator {
   
    @Override
    public int compare(Object object1, Object object2) {   
        ContactInfo b1 = (ContactInfo)object1;   
        ContactInfo b2 = (ContactInfo)object2;   
        return compareItems(b1, b2);   
    }   
        
    public int compareItems(ContactInfo b1, ContactInfo b2) {   
         if(b1.getSortLetters().equals(b2.getSortLetters())){
            return 0;
        }else if(b1.getSortLetters().equals("@")   
                || b2.getSortLetters().equals("#")){   
                                  
            return -1;   
        }else if(b1.getSortLetters().equals("#")   
                 || b2.getSortLetters().equals("@")){   
            return 1;   
        }else{   
            return b1.getSortLetters().compareTo(b2.getSortLetters());   
        }   
    }   
}
