package epic.backup.restore.contact.entity;

import epic.backup.restore.Model.ContactModel;

/** The contact package's name for ContactModel. */
public class ContactEntity extends ContactModel {
}
