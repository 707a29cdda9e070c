package com.Veltenix.Fundiman.universal;

/* One appointment (an order of a client to a handyman), as the server lists it;
 * held in the appointment fields of Constants */
public class Appointment_Constants extends Constants {

    public Appointment_Constants(String appointment_id, String patient_id, String full_name, String phone_no,
                                 String email, String applied_date, String status, String doc_id,
                                 String appointment_date, String image) {
        // The values go to Constants in the order its constructor takes them, which differs from
        // this constructor's parameter order, so a swapped argument here lands in the wrong field.
        super(email, doc_id, patient_id, applied_date, status, phone_no, appointment_date, image, full_name, appointment_id);
    }

    public String getAppointment_id() {
        return getObjectId();
    }

    public String getFull_name() {
        return getPatient_name();
    }
}
