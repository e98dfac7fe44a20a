package com.renvinor.eatmynews;

/**
 * The terms screen as RegistrationActivity opens it: the same terms as TermsCondition.
 */
public class Terms_condition_Activity extends TermsCondition {
}
