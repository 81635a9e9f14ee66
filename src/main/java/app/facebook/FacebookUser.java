/*
 * Plain holder for a user's Facebook id, first name, last name and email.
 */
package app.facebook;

public class FacebookUser {

	public Long facebookId;

	public String firstName;

	public String lastName;

	public String email;
}
