/*
 * Builds verse families from reference strings against the bundled English Quran database and
 * checks the nodes they produce. The verses helper flattens a family's members into one line,
 * putting sura header values in brackets and listing verse names otherwise.
 */
package com.dranevan.quransearch.nodeconstruct;

import static org.junit.Assert.assertEquals;

import com.dranevan.quransearch.dbaccess.DataBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NodeFamilyTest {

    //Sura headers in brackets, then the verse names, in the order of the family
    private String verses(String references) {
        // The reference string is the family's only member; the other constructor arguments are
        // the same for every case.
        NodeFamily family = new NodeFamily(true, "l1", "l1_9", new String[]{references});
        family.TestGenerateAyatFamilyNodes(new DataBaseHelper(RuntimeEnvironment.getApplication(), "quranenglish.sqlite", 1, false));
        StringBuilder out = new StringBuilder();
        for (Node node : family.getNodeMembers()) {
            out.append(node.getNodeType() == Node.SURANAME ? "[" + node.getNodeValue() + "]" : node.getNodeName()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void eachReferenceFormGivesItsVersesInOrder() {
        // Covers a single verse, a dash range, verses joined by a semicolon, and a semicolon list
        // with a range in it, for example 103:1;2-3 giving 103:1, 103:2 and 103:3.
        assertEquals("[Ch 2: Baqara - The Cow] 2:43", verses("2:43"));
        assertEquals("[Ch 2: Baqara - The Cow] 2:155 2:156 2:157", verses("2:155-157"));
        assertEquals("[Ch 3: Al-Imran - The Family of Imran] 3:186 3:200", verses("3:186;200"));
        assertEquals("[Ch 103: Asr - Tim through the Ages] 103:1 103:2 103:3", verses("103:1;2-3"));
    }

    @Test
    public void aSuraHeaderStandsBeforeEachChangeOfSura() {
        // Space-separated references keep their order, and a header is added whenever the sura
        // differs from that of the verse before, so sura 2 gets a second header after 3:200.
        assertEquals("[Ch 2: Baqara - The Cow] 2:153 2:155 2:156 [Ch 3: Al-Imran - The Family of Imran] 3:200"
                + " [Ch 2: Baqara - The Cow] 2:43", verses("2:153 2:155-156 3:200 2:43"));
    }
}
