package media.player.data.model;

/**
 * An actor or singer profile. dateOfBirth and birthday hold the same "MM/dd/yyyy" date.
 */
public class Person {

    public int id;
    public String name = "";
    public String dateOfBirth = "";
    public String birthday = "";
    public String count = "";

    public String getName() {
        return name;
    }

    public String getBirthDate() {
        return dateOfBirth;
    }

    public String getCount() {
        return count;
    }
}
